// Stand-in for com.zlc.library.http.RequestCallback (the zlc HTTP library): a callback for the raw response body.
package com.zlc.library.http;

public interface RequestCallback extends HttpCallback<String> {
}
