/*
 * Rewrites the URL of each request before passing it down the OkHttp chain, so that one client can
 * be pointed at another server.
 */
package com.sobot.chat.core.http.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the given host. host is a base URL ("http://host:port") or a bare host
 * name. With onlyDomain only the host name is replaced and the request keeps its scheme and port;
 * otherwise the scheme and port of the base URL are taken too. Path and query are kept.
 */
public class DomainInterceptor implements Interceptor {
    private final String host;
    private final HttpUrl base;
    private final boolean onlyDomain;

    public DomainInterceptor(String host, boolean onlyDomain) {
        this.host = host;
        // HttpUrl.parse returns null for a string without an http or https scheme, so a bare host
        // name leads to the first branch in intercept.
        this.base = HttpUrl.parse(host);
        this.onlyDomain = onlyDomain;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        if (base == null) {
            url.host(host);
        } else if (onlyDomain) {
            url.host(base.host());
        } else {
            url.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
