// Stand-in for com.zlc.library.http.ParamSigner (the zlc HTTP library): turns the request
// parameters (maybe null) into the signed ones that are sent.
package com.zlc.library.http;

import java.util.Map;

public interface ParamSigner {

    Map<String, String> doSign(Map<String, String> params);
}
