/*
 * Replaces its parent's GET with HEAD, so only headers come back.
 */
package com.sobot.chat.core.http.builder;

import okhttp3.Request;

public class HeadRequestBuilder extends GetRequestBuilder {

    @Override
    protected void applyMethod(Request.Builder builder) {
        builder.head();
    }
}
