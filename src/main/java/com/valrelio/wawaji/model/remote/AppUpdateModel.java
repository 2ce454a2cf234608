/*
 * Asks the server about app updates by posting the current version, then maps the reply onto an
 * Update bean with Gson. A non-zero result or any parse error goes to the caller's onFailure.
 */
package com.valrelio.wawaji.model.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.bean.Update;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateModel {

  public void checkUpdate(String ver, final HttpCallback<Update> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("appver", ver);
    HttpManager.getInstance().post("https://service.clawgame.example/app/update", params, new RequestCallback() {

      @Override
      public void onSuccess(String json) {
        LogUtil2.debug("app/update  ------>  " + json);
        try {
          JSONObject jsonObject = new JSONObject(json);
          // optInt returns 0 when the result field is absent, so a reply without it counts as
          // success.
          int result = jsonObject.optInt("result");
          if (result == 0) {
            Update version = new Gson().fromJson(json, Update.class);
            callback.onSuccess(version);
          } else {
            // This goes through the onFailure below, so the caller gets an ApiException that wraps
            // the one built from the raw body.
            onFailure(new ApiException(json));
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
}
