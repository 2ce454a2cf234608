/*
 * Collects the URL and tag on one OkHttp Request.Builder; build then lets the subclass set its
 * method and wraps the finished request in an ExecutableRequest, which makes the Call right away.
 */
package com.sobot.chat.core.http.builder;

import com.sobot.chat.core.http.request.ExecutableRequest;

import okhttp3.Request;

/**
 * Builds a request for one URL. This base class leaves the method to OkHttp's default, GET; each
 * subclass sets its own method in applyMethod.
 */
public class RequestBuilder {
    protected final Request.Builder builder = new Request.Builder();

    public RequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    /**
     * The tag that HttpManager.cancelRequests matches.
     */
    public RequestBuilder tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    /**
     * applyMethod must run before builder.build so that the method becomes part of the request,
     * and url must have been set first or OkHttp's build throws.
     */
    public ExecutableRequest build() {
        applyMethod(builder);
        return new ExecutableRequest(builder.build());
    }

    protected void applyMethod(Request.Builder builder) {
    }
}
