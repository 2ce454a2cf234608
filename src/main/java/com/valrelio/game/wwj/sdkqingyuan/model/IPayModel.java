/*
 * Pay model contract for creating an order.
 */
package com.valrelio.game.wwj.sdkqingyuan.model;

import com.zlc.library.http.HttpCallback;

/**
 * price is a float and payType is an int code, and the outcome comes back to the caller as a
 * String through the callback.
 */
public interface IPayModel {

    /**
     * 新建订单
     */
    void create(String auth, float price, int payType, String pid, HttpCallback<String> httpResult);
}
