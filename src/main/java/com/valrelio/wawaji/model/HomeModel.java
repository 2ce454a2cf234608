/*
 * Contract for loading home screen data, delivered asynchronously through a callback.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.Home;
import com.zlc.library.http.HttpCallback;

public interface HomeModel {

  void getHomeData(HttpCallback<Home> callback);
}
