/*
 * Client for the user-account endpoints under Constants.HOST_USER(). It checks whether a phone is
 * registered, logs in with a password, registers, resets a password, sends a verification code and
 * handles third-party login. Each method builds a form-parameter map, posts it through the shared
 * HttpManager instance and parses the JSON reply inside a StringCallback. A code of 0 means
 * success. Any other code, a malformed body or a transport error reaches the caller's onFailure as
 * a QyException. Login, register, reset and third-party login all return the same auth, token and
 * userId map, which the password screens turn into a QyUserInfo.
 */
package com.valrelio.game.wwj.sdkqingyuan.model.impl;

import android.text.TextUtils;

import com.valrelio.game.gather.qysdk.util.Constants;
import com.valrelio.game.wwj.sdkqingyuan.model.IUserModel;
import com.valrelio.game.wwj.sdkqingyuan.util.LogUtil;
import com.valrelio.game.wwj.sdkqingyuan.util.QyException;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.StringCallback;
import com.zlc.library.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel implements IUserModel {
    @Override
    public void exists(String phone, final HttpCallback<Boolean> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpManager.getInstance().post(Constants.HOST_USER() + "exists", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when code is absent, so a reply with no code field counts
                    // as success here and in every method below.
                    if (jsonObject.optInt("code") == 0) {
                        // Only a data value of exactly 1 gives true. A value of 0, any other
                        // number, or a missing field gives false.
                        boolean result = jsonObject.optInt("data") == 1;
                        resultCallback.onSuccess(result);
                    } else {
                        // The raw reply text becomes the QyException source, and this callback's
                        // onFailure then forwards it to the caller. The other methods repeat this
                        // pattern.
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }
            }
        });
    }

    @Override
    public void login(String phone, String password, final HttpCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        HttpManager.getInstance().post(Constants.HOST_USER() + "login", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }

            @Override
            public void onSuccess(String response) {
                // 响应中含有 auth 与 token，不写入日志
                LogUtil.v("login ----> response received") ;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        // optString substitutes an empty string for a missing field, so on success
                        // the map always holds all three keys, even if the server leaves one out.
                        Map<String, String> result = new HashMap<>();
                        result.put("auth", jsonObject.optString("auth"));
                        result.put("token", jsonObject.optString("token"));
                        result.put("userId", jsonObject.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }
            }
        });
    }

    @Override
    public void register(final String phone, String code, String password, final HttpCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        // The verification code goes to the reg endpoint. The success map has the same shape as
        // login's, so PasswordSetActivity handles register and reset with one method.
        HttpManager.getInstance().post(Constants.HOST_USER() + "reg", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.v("reg ----> response received") ;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        Map<String, String> result = new HashMap<>();
                        result.put("auth", jsonObject.optString("auth"));
                        result.put("token", jsonObject.optString("token"));
                        result.put("userId", jsonObject.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }

            }
        });
    }

    @Override
    public void resetPwd(final String phone, String code, String password, final HttpCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        // Reset uses the forget endpoint with the same phone, code and password fields as
        // register. It returns the same credential map, so callers can treat a successful reset as
        // a login.
        HttpManager.getInstance().post(Constants.HOST_USER() + "forget", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.v("forget ----> response received") ;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        Map<String, String> result = new HashMap<>();
                        result.put("auth", jsonObject.optString("auth"));
                        result.put("token", jsonObject.optString("token"));
                        result.put("userId", jsonObject.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }

            }
        });
    }

    @Override
    public void sendCode(String phone, final HttpCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The val endpoint carries no data the caller needs, so success is reported with a fixed
        // message string instead of anything parsed from the reply.
        HttpManager.getInstance().post(Constants.HOST_USER() + "val", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.v("val ----> " + response) ;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        resultCallback.onSuccess("发送成功");
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }
            }
        });
    }

    /**
     * 第三方登录
     */
    @Override
    public void third_login(String code, String openId, String accessToken, int thirdType, final HttpCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so a null argument becomes an empty value
        // rather than a null entry in the map.
        params.put("code", TextUtils.isEmpty(code) ? "" : code);
        params.put("openId", TextUtils.isEmpty(openId) ? "" : openId);
        params.put("access_token", TextUtils.isEmpty(accessToken) ? "" : accessToken);
        // thirdType is sent as its decimal string, so 2 becomes "2".
        params.put("thirdType", String.valueOf(thirdType));
        HttpManager.getInstance().post(Constants.HOST_USER() + "third-login", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.v("third-login ----> response received") ;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 0) {
                        Map<String, String> result = new HashMap<>();
                        result.put("auth", jsonObject.optString("auth"));
                        result.put("token", jsonObject.optString("token"));
                        result.put("userId", jsonObject.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }
            }
        });
    }

}
