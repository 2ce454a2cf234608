/*
 * Callback-based contract for game requests: starting a game in a room, fetching a game's details,
 * exchanging games and fetching a firecracker tip.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.GameDetail;
import com.valrelio.wawaji.model.bean.GameStart;
import com.zlc.library.http.HttpCallback;

public interface GameModel {

  void startGame(String roomId, HttpCallback<GameStart> callback);

  void getGameDetail(String gameId, HttpCallback<GameDetail> callback);

  void exchangeGoods(String gameIds, HttpCallback<String> callback);

  void getFirecrackersTip(String gid, HttpCallback<String> callback);
}
