/*
 * Receives callbacks from the WeChat SDK and passes their results on inside the app. Both onCreate
 * and onNewIntent hand the launching intent to the api, which then calls onReq or onResp. Login
 * results go to LoginActivity's broadcast helper, share results go out as a local broadcast, and
 * the activity finishes after any response.
 */
package com.valrelio.wawaji.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valrelio.game.wwj.sdkqingyuan.ui.login.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType()== ConstantsAPI.COMMAND_SENDAUTH){
            SendAuth.Resp authResp=(SendAuth.Resp)resp;
            LoginActivity.postBroadcastWXLoginResult(this,authResp.errCode, authResp.code);
        }else if(resp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            // Listeners must register for this action through LocalBroadcastManager, since the
            // broadcast is local; the SDK error code travels in the "result" extra.
            int result=resp.errCode;
            Intent intent = new Intent("com.valrelio.wawaji.wxapi.WXEntryActivity.shareResult");
            intent.putExtra("result", result);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Runs for every response type, including types that neither branch handles.
        finish();
    }
    /**
     * Abstract receiver type with no members of its own; subclasses supply onReceive.
     */
    public static abstract class WXShareResultRecriver extends BroadcastReceiver{}
}
