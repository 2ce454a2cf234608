/*
 * Receives a login token on success, or the exception on failure.
 */
package com.valrelio.game.gather.qysdk.callback;

public interface QyLoginCallback {

    void loginCallback(String token);
    void failed(Exception e);
}
