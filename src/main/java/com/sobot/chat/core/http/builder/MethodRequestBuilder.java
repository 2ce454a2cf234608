/*
 * Sends the method named at construction, always with a zero-length body whose media type is null.
 */
package com.sobot.chat.core.http.builder;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with the given method (PUT, DELETE, PATCH) and an empty body.
 */
public class MethodRequestBuilder extends RequestBuilder {
    private final String method;

    public MethodRequestBuilder(String method) {
        this.method = method;
    }

    @Override
    protected void applyMethod(Request.Builder builder) {
        // A body is passed even though it is empty, because OkHttp's method() rejects a null body
        // for methods such as PUT and PATCH.
        builder.method(method, RequestBody.create(null, new byte[0]));
    }
}
