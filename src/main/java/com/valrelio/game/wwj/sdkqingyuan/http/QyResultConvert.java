/*
 * Unwraps the response envelope.
 */
package com.valrelio.game.wwj.sdkqingyuan.http;

import com.zlc.library.http.ResultConverter;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class QyResultConvert implements ResultConverter {

    @Override
    public <T> T convert(Type type, String json) throws Exception {

        JSONObject jo = new JSONObject(json);
        // optInt returns 0 when "code" is missing, so such a response is treated as a success.
        if (jo.optInt("code") != 0) {
            throw new Exception("网络请求失败");
        } else {
            // Any other code throws a generic failure, while code 0 has its "result" string parsed
            // by Gson into the requested type.
            return new com.google.gson.Gson().fromJson(jo.optString("result"), type);
        }
    }
}
