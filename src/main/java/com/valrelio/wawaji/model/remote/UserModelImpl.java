/*
 * Implements LoginModel over HTTP: login and changePassword each post a form to their own endpoint
 * through HttpManager and report to an HttpCallback. Both parse the body with org.json and treat
 * code 0 as success; any other code or a JSONException goes through the ResponseCallback's own
 * onFailure, which wraps it in an ApiException.
 */
package com.valrelio.wawaji.model.remote;

import com.valrelio.wawaji.model.LoginModel;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的接口
 *
 */
public class UserModelImpl implements LoginModel{

    private static final String METHOD_LOGIN = "https://user-api.example/api/user/login";
    private static final String METHOD_CHANGE_PASSWORD="https://user-api.example/api/user/pass";//修改密码

    /**
     * Sends the auth token as token, the current password as password and the new one as
     * new_password; on success the caller gets the fixed string "密码修改成功" (password changed) rather
     * than anything taken from the body.
     */
    @Override
    public void changePassword(String authToken, String password, String newPassword, final HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", authToken);
        params.put("password", password);
        params.put("new_password", newPassword);
        HttpManager.getInstance().post(METHOD_CHANGE_PASSWORD, params, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil2.debug("pass ----> " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt returns 0 for a missing code key, so a body without code is treated
                    // as success.
                    int code = obj.optInt("code");
                    if (code == 0) {
                        callback.onSuccess("密码修改成功");
                    } else {
                        // onFailure wraps again, so the caller receives an ApiException around
                        // this one.
                        onFailure(new ApiException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }

    /**
     * Posts phone and password, and on code 0 hands back a new map with auth, token and userId
     * copied from the body; a key missing from the body maps to an empty string.
     */
    @Override
    public void login(String phone, String password, final HttpCallback<Map<String, String>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        HttpManager.getInstance().post(METHOD_LOGIN, params, new ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String response) {
                // the response carries auth and token, so its body is not logged
                LogUtil2.debug("login ----> response received");
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    if (code == 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("auth", obj.optString("auth"));
                        map.put("token", obj.optString("token"));
                        map.put("userId", obj.optString("userId"));
                        callback.onSuccess(map);
                    } else {
                        onFailure(new ApiException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });
    }

}
