/*
 * Contract for share rewards: reporting a share, reading today's info and accepting an award, each
 * keyed by an auth string.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.TodayInfo;
import com.zlc.library.http.HttpCallback;

public interface ShareModel {

  void reportShare(String auth, int platform, HttpCallback<String> callback);

  void getTodayInfo(String auth, HttpCallback<TodayInfo> callback);

  void acceptShareAward(String auth, int type, HttpCallback<String> callback);
}
