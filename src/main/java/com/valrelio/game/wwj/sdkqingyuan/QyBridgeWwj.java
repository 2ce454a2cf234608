/*
 * Connects the shared SDK bridge to this module's own screens and network setup. appInit must run
 * first: it publishes the instance returned by getInstance, keeps the Application for later use,
 * sets up HttpManager and then reports a logout. login opens LoginActivity. pay either reports a
 * failure when there is no auth or starts PayActivity with the order details. logout only reports
 * success, and exit only finishes the given activity.
 */
package com.valrelio.game.wwj.sdkqingyuan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.valrelio.game.gather.qysdk.QySdkBridge;
import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.http.QyException;
import com.valrelio.wawaji.model.http.OkHttpProcessor;
import com.valrelio.wawaji.model.http.RequestSigner;
import com.valrelio.game.wwj.sdkqingyuan.http.QyResultConvert;
import com.valrelio.game.wwj.sdkqingyuan.ui.PayActivity;
import com.valrelio.game.wwj.sdkqingyuan.ui.login.LoginActivity;
import com.zlc.library.http.HttpManager;

public class QyBridgeWwj extends QySdkBridge {

    /**
     * Stays null until appInit runs, so getInstance returns null before that.
     */
    private static QySdkBridge sInstance;

    private Application application;

    private void initHttpConfig(Application application) {
        String appId = "YOUR_APP_ID";
        String rsaKey = "YOUR_RSA_PRIVATE_KEY";
        RequestSigner sign = new RequestSigner(application, appId, rsaKey);
        QyResultConvert convert = new QyResultConvert();
        // HttpManager receives the request processor, the signer built from the app id and key,
        // and the converter that unwraps responses.
        HttpManager.init(new OkHttpProcessor(application), sign, convert);
    }

    public static QySdkBridge getInstance() {
        return sInstance;
    }

    @Override
    public void appInit(Application application) {

        sInstance = this;
        this.application = application;
        initHttpConfig(application);

        logoutSuccess();
    }

    @Override
    public void actInit(Activity activity) {
        initSuccess();
    }

    @Override
    public void login(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void pay(QyOrderInfo info) {
        // A null or empty auth counts as not logged in, and the failure message asks the user to
        // log in first.
        if (TextUtils.isEmpty(info.getQyAuth())) {
            payFailed(new QyException("请先登录"));
        } else {
            Intent intent = new Intent(application.getApplicationContext(), PayActivity.class);
            intent.putExtra("auth", info.getQyAuth());
            // Float.parseFloat throws NumberFormatException for a non-numeric amount and
            // NullPointerException for a null one, before any activity starts.
            intent.putExtra("price", Float.parseFloat(info.getAmount()));
            intent.putExtra("pid", info.getAppOrderId());
            // The activity is started from the application context, not an Activity, so Android
            // needs the NEW_TASK flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void logout(Activity activity) {
        logoutSuccess();
    }


    @Override
    public void exit(Activity activity) {
        activity.finish();
    }

    @Override
    public void destroy() {

    }
}
