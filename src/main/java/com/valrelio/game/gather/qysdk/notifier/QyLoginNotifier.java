/*
 * Login results registered through QySdk.setLoginNotifier; QySdkBridge calls onSuccess and
 * onCancel.
 */
package com.valrelio.game.gather.qysdk.notifier;

import com.valrelio.game.gather.qysdk.bean.QyUserInfo;

public interface QyLoginNotifier {
    void onSuccess(QyUserInfo userInfo);

    void onFailed(int errorCode, String message);

    void onCancel();
}
