// Stand-in for com.zlc.library.http.HttpHelper (the zlc HTTP library): the app's way to set up
// the one HttpManager.
package com.zlc.library.http;

public class HttpHelper {

    public static void init(HttpProcessor processor, ParamSigner signer, ResponseConverter converter) {
        HttpManager.init(processor, signer, converter);
    }
}
