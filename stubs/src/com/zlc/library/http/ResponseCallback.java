// Stand-in for com.zlc.library.http.ResponseCallback (the zlc HTTP library): a callback for the raw response body.
package com.zlc.library.http;

public interface ResponseCallback extends HttpCallback<String> {
}
