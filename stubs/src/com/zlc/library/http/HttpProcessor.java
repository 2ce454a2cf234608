// Stand-in for com.zlc.library.http.HttpProcessor (the zlc HTTP library): the part that sends a
// request and delivers the raw body or the error to the callback.
package com.zlc.library.http;

import java.util.Map;

public interface HttpProcessor {

    void post(String url, Map<String, String> params, HttpCallback callback);
}
