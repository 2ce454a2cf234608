/*
 * Sends the share requests as posts that all carry the auth string. Each reply is logged and its
 * result field checked: zero means success, and anything else, or a parse error, reaches the
 * caller's onFailure wrapped in an ApiException. The three methods differ only in their success
 * value: a fixed message, a TodayInfo bean mapped from the whole body, or the rootObj field as a
 * string.
 */
package com.valrelio.wawaji.model.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.ShareModel;
import com.valrelio.wawaji.model.bean.TodayInfo;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareModelImpl implements ShareModel {

  @Override
  public void reportShare(String auth, int platform, final HttpCallback<String> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("auth", auth);
    // The platform code is sent as its decimal string in the type field, for example 2 becomes
    // "2".
    params.put("type", String.valueOf(platform));
    HttpManager.getInstance().post("https://service.clawgame.example/invite/shareReport", params, new RequestCallback() {

      @Override
      public void onSuccess(String result) {
        LogUtil2.debug("invite/shareReport  ------>  " + result);
        try {
          JSONObject jsonObject = new JSONObject(result);
          // optInt returns 0 when result is missing, so such a reply counts as a successful
          // report.
          int error = jsonObject.optInt("result");
          if (error == 0) {
            // The payload is a fixed message; nothing from the reply body is passed on.
            callback.onSuccess("分享成功");
          } else {
            onFailure(new ApiException(result));
          }
        } catch (JSONException e) {
          onFailure(new ApiException(e));
        }
      }

      @Override
      public void onFailure(Exception e) {
        callback.onFailure(new ApiException(e));
      }
    });
  }

  @Override
  public void getTodayInfo(String auth, final HttpCallback<TodayInfo> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("auth", auth);
    HttpManager.getInstance().post("https://service.clawgame.example/invite/todayInfo", params, new RequestCallback() {

      @Override
      public void onSuccess(String result) {
        LogUtil2.debug("invite/todayInfo  ------>  " + result);
        try {
          JSONObject jsonObject = new JSONObject(result);
          int error = jsonObject.optInt("result");
          if (error == 0) {
            // Gson maps the whole body, so TodayInfo's fields are read from the top level of the
            // reply.
            TodayInfo todayInfo = new Gson().fromJson(result, TodayInfo.class);
            callback.onSuccess(todayInfo);
          } else {
            onFailure(new ApiException(result));
          }
        } catch (JSONException | JsonSyntaxException e) {
          onFailure(new ApiException(e));
        }
      }

      @Override
      public void onFailure(Exception e) {
        callback.onFailure(new ApiException(e));
      }
    });
  }

  @Override
  public void acceptShareAward(String auth, int platform, final HttpCallback<String> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("auth", auth);
    params.put("type", String.valueOf(platform));
    HttpManager.getInstance().post("https://service.clawgame.example/invite/acceptShareAward", params, new RequestCallback() {

      @Override
      public void onSuccess(String result) {
        LogUtil2.debug("invite/acceptShareAward  ------>  " + result);
        try {
          JSONObject jsonObject = new JSONObject(result);
          int error = jsonObject.optInt("result");
          if (error == 0) {
            // optString returns the field's string form, so if rootObj holds a JSON object the
            // caller receives its JSON text to parse.
            String data = jsonObject.optString("rootObj");
            callback.onSuccess(data);
          } else {
            onFailure(new ApiException(result));
          }
        } catch (JSONException e) {
          onFailure(new ApiException(e));
        }
      }

      @Override
      public void onFailure(Exception e) {
        callback.onFailure(new ApiException(e));
      }
    });
  }
}
