/*
 * Receives an order id string on success, or the exception on failure.
 */
package com.valrelio.game.gather.qysdk.callback;

public interface QyPayCallback {
    void payCallback(String orderId);
    void failed(Exception e);
}
