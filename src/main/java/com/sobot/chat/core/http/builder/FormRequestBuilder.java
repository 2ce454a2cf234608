/*
 * Makes RequestBuilder send a POST whose body is a form with no fields.
 */
package com.sobot.chat.core.http.builder;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A form-encoded POST.
 */
public class FormRequestBuilder extends RequestBuilder {

    @Override
    protected void applyMethod(Request.Builder builder) {
        builder.post(new FormBody.Builder().build());
    }
}
