/*
 * Fetches home screen data in one post with no parameters and maps the whole reply onto a Home
 * bean with Gson. A zero result passes the bean on; a non-zero result, a JSON error or a Gson
 * mismatch reaches the caller as an ApiException.
 */
package com.valrelio.wawaji.model.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.HomeModel;
import com.valrelio.wawaji.model.bean.Home;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModelImpl implements HomeModel {

  @Override
  public void getHomeData(final HttpCallback<Home> callback) {
    // Null is passed as the parameter map because the request sends no fields.
    HttpManager.getInstance().post("https://service.clawgame.example/index/data", null, new RequestCallback() {

      @Override
      public void onSuccess(String jsonStr) {
        LogUtil2.debug("index/data  ---->  " + jsonStr);
        try {
          JSONObject jsonObject = new JSONObject(jsonStr);
          int result = jsonObject.optInt("result");
          if (result == 0) { // 成功
            Home home = new Gson().fromJson(jsonStr, Home.class);
            callback.onSuccess(home);
          } else {
            // This goes through the onFailure below, which wraps this ApiException in another one
            // before the caller sees it.
            onFailure(new ApiException(jsonStr));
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
