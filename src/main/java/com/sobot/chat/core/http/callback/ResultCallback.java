/*
 * Declares what a caller supplies for an enqueued request: how to turn a response into a result,
 * and what to do after success or failure.
 */
package com.sobot.chat.core.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a request run by HttpManager.enqueue. parseResponse runs on OkHttp's thread; onSuccess
 * or onFailure, then onFinish, run on the main thread.
 */
public abstract class ResultCallback<T> {

    /**
     * Used when a request is run without a callback: the response is closed and nothing else happens.
     */
    public static final ResultCallback DEFAULT = new ResultCallback() {
        @Override
        public Object parseResponse(Response response) {
            // The body is closed because nothing else reads it, and this frees the connection for
            // reuse.
            response.close();
            return null;
        }

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailure(Call call, Exception e) {
        }
    };

    public abstract T parseResponse(Response response) throws Exception;

    public abstract void onSuccess(T result);

    public abstract void onFailure(Call call, Exception e);

    /**
     * onFinish is empty by default, so a subclass overrides it only when it needs work done after
     * either outcome.
     */
    public void onFinish() {
    }
}
