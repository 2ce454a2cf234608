/*
 * Sends each game request as a form post with one shared pattern: the reply is logged, its numeric
 * result field is checked, and zero means success. Failures from the transport, a non-zero result
 * or a parse error all reach the caller's onFailure as an ApiException. startGame also reads two
 * static flags from PlayActivity, so its request depends on that screen's state at the moment of
 * the call.
 */
package com.valrelio.wawaji.model.remote;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.GameModel;
import com.valrelio.wawaji.model.bean.GameDetail;
import com.valrelio.wawaji.model.bean.GameStart;
import com.valrelio.wawaji.ui.room.play.PlayActivity;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameModelImpl implements GameModel {

  @Override
  public void startGame(String roomId, final HttpCallback<GameStart> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("room", roomId);
    // If either flag is set, cont with value 1 is added; if both are false, only the room id is
    // sent.
    if (PlayActivity.bzkaConfirmed || PlayActivity.bzkaUsing) {
      params.put("cont", "1");
    }
    HttpManager.getInstance().post("https://service.clawgame.example/game/start", params, new RequestCallback() {

      @Override
      public void onSuccess(String jsonStr) {
        LogUtil2.debug("game/start  ------>  " + jsonStr);
        try {
          JSONObject jsonObject = new JSONObject(jsonStr);
          // optInt returns 0 when result is missing, so such a reply is parsed as success, and
          // Gson then maps the whole body, not a nested object, onto GameStart.
          int result = jsonObject.optInt("result");
          if (result == 0) {
            GameStart gameStart = new Gson().fromJson(jsonStr, GameStart.class);
            callback.onSuccess(gameStart);
          } else {
            // This calls the anonymous callback's own onFailure, so the caller gets an
            // ApiException that wraps this one.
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

  @Override
  public void getGameDetail(String gameId, final HttpCallback<GameDetail> callback) {
    Map<String, String> params = new HashMap<>();
    // The game id goes in the id field, the same field name exchangeGoods uses.
    params.put("id", gameId);
    HttpManager.getInstance().post("https://service.clawgame.example/game/detail", params, new RequestCallback() {

      @Override
      public void onSuccess(String jsonStr) {
        LogUtil2.debug("game/detail  ------>  " + jsonStr);
        try {
          JSONObject jsonObject = new JSONObject(jsonStr);
          int result = jsonObject.optInt("result");
          if (result == 0) {
            GameDetail gameDetail = new Gson().fromJson(jsonStr, GameDetail.class);
            callback.onSuccess(gameDetail);
          } else {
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

  @Override
  public void exchangeGoods(String gameIds, final HttpCallback<String> callback) {
    Map<String, String> params = new HashMap<>();
    // The ids string is sent unchanged as one id value.
    params.put("id", gameIds);
    HttpManager.getInstance().post("https://service.clawgame.example/game/exchange", params, new RequestCallback() {

      @Override
      public void onSuccess(String json) {
        LogUtil2.debug("game/exchange  ------>  " + json);
        try {
          JSONObject jsonObject = new JSONObject(json);
          int result = jsonObject.optInt("result");
          if (result == 0) {
            // Success returns a fixed message, not data from the reply, so only the result field
            // is read.
            callback.onSuccess("兑换成功");
          } else {
            onFailure(new ApiException(json));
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
  public void getFirecrackersTip(String gid, final HttpCallback<String> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("gid", gid);
    HttpManager.getInstance().post("https://service.clawgame.example/active/FirecrackersTip", params, new RequestCallback() {

      @Override
      public void onSuccess(String result) {
        LogUtil2.debug("active/FirecrackersTip  ------>  " + result);
        try {
          JSONObject jsonObject = new JSONObject(result);
          int error = jsonObject.optInt("result");
          if (error == 0) {
            // Only the tip field is passed on; if it is absent, optString returns its default
            // instead of failing.
            String data = jsonObject.optString("tip");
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
