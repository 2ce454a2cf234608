/*
 * Contract for starting a payment from a price, a channel code and a product id.
 */
package com.valrelio.wawaji.model;

import com.zlc.library.http.HttpCallback;

public interface PayModel2 {

  void pay(float price, int channel, String productId, HttpCallback<String> callback);
}
