/*
 * Sends payment requests as POSTs through HttpManager and hands back one field of the JSON reply
 * as plain text instead of a mapped object. Both methods read the status from "result" and pass
 * the chosen field on when it is 0. A non-zero status or an unparsable body goes through the
 * anonymous callback's onFailure, which wraps it in ApiException. No fields are kept, so requests
 * share no state.
 */
package com.valrelio.wawaji.model.remote;

import com.valrelio.wawaji.model.PayModel2;
import com.valrelio.wawaji.utils.ApiException;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;
import com.zlc.library.http.HttpManager;
import com.zlc.library.http.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApiImpl implements PayModel2 {


    /**
     * 充值支付
     */
    @Override
    public void pay(float price, int channel, String productId, final HttpCallback<String> callback) {
        Map<String,String> params = new HashMap<>();
        // The float price is sent through String.valueOf, so 6f becomes "6.0" and 0.1f becomes
        // "0.1".
        params.put("price",String.valueOf(price));
        params.put("channel", String.valueOf(channel));
        params.put("pid", productId);

        HttpManager.getInstance().post("https://api.example/pay/create", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.error("pay/create  ------>  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");
                    if (status == 0)
                    {
                        // If "params" holds a JSON object, optString returns its JSON text; a
                        // missing key gives an empty string, which is still reported as success.
                        callback.onSuccess(jsonObject.optString("params"));
                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });

    }

    public void getThreeCharge(final HttpCallback<String> callback) {
        // An empty map is sent rather than null, so the request carries no parameters.
        HashMap<String,String> params = new HashMap<>();

        HttpManager.getInstance().post("https://api.example/pay/three", params, new StringCallback() {
            @Override
            public void onFailure(Exception e) {

                callback.onFailure(new ApiException(e));
            }

            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("pay/three  ------>  " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("result");

                    if (status == 0)
                    {
                        // A missing "charge" key reaches onSuccess as an empty string, not as a
                        // failure.
                        callback.onSuccess(jsonObject.optString("charge"));

                    }
                    else
                    {
                        onFailure(new ApiException(result));
                    }

                } catch (JSONException e) {
                    onFailure(new ApiException(e));
                }
            }
        });

    }
}
