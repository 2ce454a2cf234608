/*
 * Receives an order status string, or the exception on failure.
 */
package com.valrelio.game.gather.qysdk.callback;

public interface QyOrderStatusCallback {
    void orderStatusCallback(String status);
    void failed(Exception e);
}
