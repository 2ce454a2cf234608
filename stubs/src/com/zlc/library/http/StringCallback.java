// Stand-in for com.zlc.library.http.StringCallback (the zlc HTTP library): a callback for the raw response body.
package com.zlc.library.http;

public interface StringCallback extends HttpCallback<String> {
}
