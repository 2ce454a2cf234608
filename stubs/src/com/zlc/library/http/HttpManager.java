// Stand-in for com.zlc.library.http.HttpManager (the zlc HTTP library, served by no registry):
// the one place every request of the app passes. It signs the parameters with the ParamSigner,
// points the URL at the stubs.server setting and hands the request to the HttpProcessor.
package com.zlc.library.http;

import java.util.Map;

public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private HttpProcessor processor;
    private ParamSigner signer;
    private ResultConverter converter;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** Each call replaces the setup of the one before it. */
    public static void init(HttpProcessor processor, ParamSigner signer, ResultConverter converter) {
        INSTANCE.processor = processor;
        INSTANCE.signer = signer;
        INSTANCE.converter = converter;
    }

    public void post(String url, Map<String, String> params, HttpCallback<String> callback) {
        Map<String, String> signed = signer == null ? params : signer.doSign(params);
        processor.post(serverUrl(url), signed, callback);
    }

    /**
     * With the system property stubs.server set (e.g. http://127.0.0.1:8080), returns that base
     * followed by the URL's host and path: https://api.example/my/index becomes
     * http://127.0.0.1:8080/api.example/my/index. Unset, returns the URL unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("stubs.server");
        int scheme = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || scheme < 0) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + url.substring(scheme + 3);
    }
}
