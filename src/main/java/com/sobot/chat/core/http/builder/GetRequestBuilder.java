/*
 * Makes RequestBuilder send a GET; HeadRequestBuilder extends it to send HEAD.
 */
package com.sobot.chat.core.http.builder;

import okhttp3.Request;

public class GetRequestBuilder extends RequestBuilder {

    @Override
    protected void applyMethod(Request.Builder builder) {
        builder.get();
    }
}
