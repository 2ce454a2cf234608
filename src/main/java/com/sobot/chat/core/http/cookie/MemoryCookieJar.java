/*
 * Gives OkHttp an in-memory cookie store keyed by the exact host of each URL. OkHttp calls
 * saveFromResponse after a response and loadForRequest before a request, and both methods lock on
 * the jar, so the map and its lists are only touched under one lock.
 */
package com.sobot.chat.core.http.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory, per host, for as long as the process lives. A new cookie replaces the
 * stored one with the same name, domain and path; expired cookies are dropped when read.
 */
public class MemoryCookieJar implements CookieJar {
    /**
     * The key is url.host(), so a cookie set for a parent domain is kept only under the host that
     * sent it.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookies.put(url.host(), stored);
        }
        // Each new cookie first removes any stored cookie with the same name, domain and path. A
        // repeated Set-Cookie therefore leaves one entry, and when two equal cookies come in one
        // response, the later one stays.
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            return result;
        }
        // Expiry is compared with wall-clock milliseconds, the unit of Cookie.expiresAt.
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = stored.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
