/*
 * Pay results registered through QySdk.setPayNotifier and answered by QySdkBridge.
 */
package com.valrelio.game.gather.qysdk.notifier;

import com.valrelio.game.gather.qysdk.http.QyException;

public interface QyPayNotifier {
    void onSuccess();

    void onFailed(QyException e);

    void onCancel();
}
