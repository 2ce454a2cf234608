/*
 * Sends a POST with a zero-length body and no media type, because OkHttp's post() needs a body.
 */
package com.sobot.chat.core.http.builder;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST with an empty body.
 */
public class PostRequestBuilder extends RequestBuilder {

    @Override
    protected void applyMethod(Request.Builder builder) {
        builder.post(RequestBody.create(null, new byte[0]));
    }
}
