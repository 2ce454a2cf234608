/*
 * Reads the whole response body into a String on OkHttp's thread and hands it on to onSuccess.
 */
package com.sobot.chat.core.http.callback;

import okhttp3.Response;

/**
 * A ResultCallback whose result is the response body as text.
 */
public abstract class ResponseCallback extends ResultCallback<String> {

    @Override
    public String parseResponse(Response response) throws Exception {
        // string() reads the body once and then closes it.
        return response.body().string();
    }
}
