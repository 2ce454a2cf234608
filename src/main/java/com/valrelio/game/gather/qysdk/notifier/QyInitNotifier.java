/*
 * Callback set through QySdk.actInit and called by QySdkBridge.initSuccess.
 */
package com.valrelio.game.gather.qysdk.notifier;

/**
 * Told when the bridge has finished its activity init.
 */
public interface QyInitNotifier {
    void onSuccess();
}
