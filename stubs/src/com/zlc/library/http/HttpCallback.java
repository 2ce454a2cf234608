// Stand-in for com.zlc.library.http.HttpCallback (the zlc HTTP library, served by no registry).
package com.zlc.library.http;

public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
}
