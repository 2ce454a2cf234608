/*
 * Posts a payment-creation request to the pay/create endpoint and returns the server's params
 * string through an asynchronous callback. The form body carries price, channel, pid and auth as
 * strings. Transport errors, non-zero results and unparsable bodies all reach
 * resultCallback.onFailure as a QyException.
 */
package com.valrelio.game.wwj.sdkqingyuan.model.impl;

import com.valrelio.game.gather.qysdk.util.Constants;
import com.valrelio.game.wwj.sdkqingyuan.model.IPayModel;
import com.valrelio.game.wwj.sdkqingyuan.util.LogUtil;
import com.valrelio.game.wwj.sdkqingyuan.util.QyException;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.StringCallback;
import com.zlc.library.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关请求
 */
public class PayModel implements IPayModel {
    @Override
    public void create(String auth, float price, int channel, String pid, final HttpCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a float keeps the decimal point, so 6f is sent as "6.0".
        params.put("price", String.valueOf(price));
        params.put("channel", String.valueOf(channel));
        params.put("pid", pid);
        params.put("auth", auth);
        HttpManager.getInstance().post(Constants.HOST() + "pay/create", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.e("pay/create  ------>  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt falls back to 0 when result is missing or not numeric, so a reply
                    // without a result field is treated as success.
                    if (jsonObject.optInt("result") == 0) {
                        resultCallback.onSuccess(jsonObject.optString("params"));
                    } else {
                        // Non-zero results are sent through this callback's own onFailure, so the
                        // caller sees the same failure path as a network error.
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }
            }
        });
    }
}
