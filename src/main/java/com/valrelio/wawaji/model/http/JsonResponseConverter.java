package com.valrelio.wawaji.model.http;

import com.zlc.library.http.ResponseConverter;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonResponseConverter implements ResponseConverter {

    @Override
    public <T> T convert(Type dataType, String json) throws Exception {
        JSONObject object = new JSONObject(json);
        int code = object.optInt("code");
        if (code == 0) {
            String result = object.optString("result");
            com.a.a.e gson = new com.a.a.e();
            return gson.a(result, dataType);
        } else {
            throw new Exception("网络请求失败");
        }
    }
}
