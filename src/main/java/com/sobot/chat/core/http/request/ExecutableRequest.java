/*
 * Creates the OkHttp Call as soon as a request is built, using the shared client of HttpManager,
 * and hands itself to HttpManager to enqueue.
 */
package com.sobot.chat.core.http.request;

import com.sobot.chat.core.http.HttpManager;
import com.sobot.chat.core.http.callback.ResultCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A built request together with the Call that HttpManager's client made for it.
 */
public class ExecutableRequest {
    private final Call call;

    public ExecutableRequest(Request request) {
        // OkHttp runs a Call only once, so each ExecutableRequest can be executed only once.
        call = HttpManager.getInstance().getClient().newCall(request);
    }

    /**
     * Lets callers reach the Call, for example to cancel it.
     */
    public Call getCall() {
        return call;
    }

    /**
     * Enqueues the call; the callback gets the result on the main thread.
     */
    public void execute(ResultCallback callback) {
        HttpManager.getInstance().enqueue(this, callback);
    }
}
