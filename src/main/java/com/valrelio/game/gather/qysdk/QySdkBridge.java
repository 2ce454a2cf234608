/*
 * Defines what a channel must do for init, login, pay, logout, exit and destroy, and supplies
 * result methods that forward to the notifiers held in QySdk. Each result method reads the
 * notifier at the moment it is called, so a notifier set after a request started still gets the
 * answer.
 */
package com.valrelio.game.gather.qysdk;

import android.app.Activity;
import android.app.Application;

import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.bean.QyUserInfo;
import com.valrelio.game.gather.qysdk.http.QyException;

/**
 * Base of a channel bridge. The channel implements the calls; its screens report back through
 * the result methods, which answer the notifiers registered on QySdk. A notifier not set yet is
 * skipped.
 */
public abstract class QySdkBridge {

    public abstract void appInit(Application application);

    public abstract void actInit(Activity activity);

    public abstract void login(Activity activity);

    public abstract void pay(QyOrderInfo info);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity);

    public abstract void destroy();

    /**
     * Protected, so only subclasses report init. The login and pay results are public and can be
     * reported from other classes.
     */
    protected void initSuccess() {
        if (QySdk.getInstance().initNotifier != null)
            QySdk.getInstance().initNotifier.onSuccess();
    }

    /**
     * No notifier listens for logout; the app clears its own login state.
     */
    protected void logoutSuccess() {
    }

    /**
     * Reads the field twice, so a notifier cleared on another thread between the check and the
     * call is not guarded against.
     */
    public void loginSuccess(QyUserInfo userInfo) {
        if (QySdk.getInstance().loginNotifier != null)
            QySdk.getInstance().loginNotifier.onSuccess(userInfo);
    }

    public void loginCancel() {
        if (QySdk.getInstance().loginNotifier != null)
            QySdk.getInstance().loginNotifier.onCancel();
    }

    public void paySuccess() {
        if (QySdk.getInstance().payNotifier != null)
            QySdk.getInstance().payNotifier.onSuccess();
    }

    /**
     * e is passed on as received, null included.
     */
    public void payFailed(QyException e) {
        if (QySdk.getInstance().payNotifier != null)
            QySdk.getInstance().payNotifier.onFailed(e);
    }

    public void payCancel() {
        if (QySdk.getInstance().payNotifier != null)
            QySdk.getInstance().payNotifier.onCancel();
    }
}
