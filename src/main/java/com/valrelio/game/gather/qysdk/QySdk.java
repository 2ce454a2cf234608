/*
 * Keeps one process-wide entry point for the channel SDK. appInit must run first because it
 * creates the bridge that every other call uses; actInit, login, logout or pay before it throw a
 * NullPointerException. The notifiers sit in package-visible fields that QySdkBridge reads when
 * the channel reports back, so setting a new notifier replaces the old one for all later results.
 */
package com.valrelio.game.gather.qysdk;

import android.app.Activity;
import android.app.Application;

import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.notifier.QyInitNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyLoginNotifier;
import com.valrelio.game.gather.qysdk.notifier.QyPayNotifier;
import com.valrelio.game.wwj.sdkqingyuan.QyBridgeWwj;

/**
 * SDK facade. It keeps the notifiers and the hide-WeChat flag, and hands every call to the
 * bridge, whose result methods answer the notifiers kept here.
 */
public class QySdk {

    private static QySdk sInstance;

    private QySdkBridge bridge;
    /**
     * Only stored here and read back through isHideWX.
     */
    private boolean hideWX;

    QyInitNotifier initNotifier;
    QyLoginNotifier loginNotifier;
    QyPayNotifier payNotifier;

    /**
     * Synchronized so that two threads asking at the same time get one instance.
     */
    public static synchronized QySdk getInstance() {
        if (sInstance == null)
            sInstance = new QySdk();
        return sInstance;
    }

    /**
     * Creates the bridge and runs its appInit. debug is accepted for the caller; nothing reads it.
     */
    public void appInit(Application application, boolean debug) {
        // Calling appInit again replaces the bridge, and every call after that goes to the new
        // one.
        bridge = new QyBridgeWwj();
        bridge.appInit(application);
    }

    /**
     * notifier may be null; the bridge's initSuccess answers it when set.
     */
    public void actInit(Activity activity, QyInitNotifier notifier) {
        initNotifier = notifier;
        bridge.actInit(activity);
    }

    public void setHideWX(boolean hideWX) {
        this.hideWX = hideWX;
    }

    public boolean isHideWX() {
        return hideWX;
    }

    public void setLoginNotifier(QyLoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setPayNotifier(QyPayNotifier notifier) {
        payNotifier = notifier;
    }

    public void login(Activity activity) {
        bridge.login(activity);
    }

    public void logout(Activity activity) {
        bridge.logout(activity);
    }

    public void pay(QyOrderInfo info) {
        bridge.pay(info);
    }
}
