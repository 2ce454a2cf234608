/*
 * Sends signed HTTP GET and form POST requests on a shared pool of four threads and hands each
 * result back on the Android main thread. doGet and doPost pass the caller's parameters through
 * getSignParams, which adds device and app fields, signs the key-sorted pairs with RsaSigner and
 * adds a sign entry. getUrlFromParams then URL-encodes that map into a query string or request
 * body. Before each request httpsSupport installs a fresh TLS socket factory as the process-wide
 * default. A 200 body goes to success; any other status or thrown exception goes to failure.
 */
package com.valrelio.game.gather.qysdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.DeviceInfo;
import com.valrelio.wawaji.utils.RsaSigner;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP GET, POST method
 */

public class QYHttpUtils {

    // Request thread pool with four threads
    private static ExecutorService sThreadPool = Executors.newFixedThreadPool(4);
    // Posts results back to the main thread
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    // Timeout time 20 s
    private static int sTimeout = 20000;

    /**
     * Both methods are invoked only through sHandler, so they run on the main thread; success
     * receives the whole body with its line breaks removed.
     */
    public interface RequestCallback<T> {
        void success(T result);

        void failure(Exception e);
    }

    // Close the flow
    private static void closeStream(Closeable... closeables) {
        // Skips null entries and only prints a failed close, so one failing stream does not stop
        // the others from closing.
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Network access(get)
     */
    public static void doGet(final Context context, final String privateKey, final String url,
                             final Map<String, String> params, final RequestCallback<String> listener) {
        // Returns at once; the request runs on a pool thread, and when four requests are already
        // running, further ones wait in the pool's queue.
        sThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                BufferedReader br = null;
                HttpURLConnection conn = null;
                // Get signing data
                final Map<String, String> signedParams = getSignParams(context, privateKey, params);

                try {
                    httpsSupport();
                    String query = getUrlFromParams(signedParams);

                    // The signed map holds the seven base keys plus sign, so the query is normally
                    // non-empty and comes out in key order, e.g.
                    // url?appver=…&channel=…&lan=…&osver=…&platform=2&sign=…&udid=…&wifi=….
                    String fullUrl = !TextUtils.isEmpty(query) ? (url + "?" + query) : url;
                    URL requestUrl = new URL(fullUrl);
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    // Connect and read each get 20000 ms separately, so a slow request can take
                    // longer than 20 s in total.
                    conn.setConnectTimeout(sTimeout);
                    conn.setReadTimeout(sTimeout);
                    // Calling getResponseCode sends the request; only exactly 200 counts as
                    // success, so 201 or 204 goes to failure with the status code in the message.
                    if (conn.getResponseCode() == 200) {
                        in = conn.getInputStream();
                        br = new BufferedReader(new InputStreamReader(in));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops the line terminators, so a two-line body arrives as one
                        // string with no separator between the lines.
                        while (null != (line = br.readLine())) {
                            sb.append(line);
                        }
                        final String json = sb.toString();
                        // Posted to the main looper so callers may touch the UI in success; the
                        // body is copied into a final local for the inner class.
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.success(json);
                            }
                        });
                    } else {
                        throw new QyException(new Exception("服务器出错啦" + " " + conn.getResponseCode()));
                    }
                } catch (final Exception e) {
                    // Reached for the QyException thrown above as well as for I/O and URL errors;
                    // each is passed to failure unchanged, not wrapped again.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failure(e);
                        }
                    });
                } finally {
                    // Runs on success and failure alike; in and br may still be null if the
                    // request failed early, and closeStream skips those.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    closeStream(in, br);
                }
            }
        });
    }

    /**
     * Network access(post)
     */
    public static void doPost(final Context context, final String privateKey, final String url,
                              final Map<String, String> params, final RequestCallback<String> listener) {
        sThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                BufferedReader br = null;
                HttpURLConnection conn = null;
                // Get signing data
                final Map<String, String> signedParams = getSignParams(context, privateKey, params);
                try {
                    httpsSupport();
                    URL requestUrl = new URL(url);
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.setConnectTimeout(sTimeout);
                    conn.setReadTimeout(sTimeout);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    // Redirects are not followed, so a 3xx answer is not 200 and ends in failure.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    conn.connect();
                    // Set the request parameters
                    String form = getUrlFromParams(signedParams);
                    if (!TextUtils.isEmpty(form)) {
                        // writeBytes keeps only the low byte of each char, which is enough because
                        // URL-encoded text is plain ASCII.
                        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                        out.writeBytes(form);
                        out.flush();
                        out.close();
                    }
                    if (conn.getResponseCode() == 200) {
                        in = conn.getInputStream();
                        br = new BufferedReader(new InputStreamReader(in));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while (null != (line = br.readLine())) {
                            sb.append(line);
                        }
                        final String json = sb.toString();
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.success(json);
                            }
                        });
                    } else {
                        // Unlike doGet, this message carries no status code; wrapped this way the
                        // exception's code is 0.
                        throw new QyException(new Exception("服务器出错啦"));
                    }
                } catch (final Exception e) {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failure(e);
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    closeStream(in, br);
                }
            }
        });
    }

    /**
     * Puts the base device and app fields in first and the caller's entries after them, so a
     * caller key such as platform replaces the base value. TreeMap keeps keys in natural string
     * order and throws NullPointerException on a null key. The signed text uses raw, unencoded
     * values and leaves out sign, which is added only after signing.
     */
    private static Map<String, String> getSignParams(Context context, String privateKey,
                                                     Map<String, String> params) {
        // Sorted by key so the signed string has a stable order
        Map<String, String> param = new TreeMap<>();
        param.put("platform", "2");
        param.put("channel", AppUtils.getChannel(context));
        param.put("osver", DeviceInfo.getOsVersion());
        param.put("udid", DeviceInfo.getUdid());
        param.put("wifi", DeviceInfo.getWifi(context));
        param.put("lan", DeviceInfo.getLan(context));
        param.put("appver", String.valueOf(AppUtils.getVersionCode(context)));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        // Put signature data to form parameters
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // Replacing the value of an existing key does not change the tree's structure, so
            // iteration continues and entry.getValue() then reads the empty string; a null wifi
            // value is signed and later sent as wifi=.
            if (TextUtils.isEmpty(entry.getValue())) {
                param.put(entry.getKey(), "");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Remove the last &
        if (sb.length() > 0) {
            // Strips the trailing &; the map always holds the base keys, so the builder is never
            // empty here.
            sb.delete(sb.length() - 1, sb.length());
        }
        // To sign
        String sign = RsaSigner.sign(privateKey, sb.toString());
        // Put the signature data to the form
        param.put("sign", sign);
        return param;
    }

    /**
     * Concatenate the parameters using & connection
     */
    private static String getUrlFromParams(Map<String, String> params) {
        // A null map yields null, which TextUtils.isEmpty treats as empty, so doGet then uses the
        // bare URL and doPost writes no body.
        if (params == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Get the value of each key value pairs and concatenate (URL encoding)
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sb.append('&');
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        } catch (Exception e) {
            // If encoding throws, the loop stops and the partial string built so far is returned,
            // possibly ending in &.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Installs an HTTP response cache in the app cache directory, if available
     */
    public static void enableHttpResponseCache(Context context) {
        // Looks up HttpResponseCache by reflection, so the call does nothing where the class is
        // missing; the cache holds up to 10,485,760 bytes in the app cache's http folder.
        try {
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            File httpCacheDir = new File(context.getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            // HttpResponseCache not available; continue without response caching.
        }
    }

    // HTTPS support
    private static void httpsSupport() {
        // Passing null key and trust managers makes the context use the platform defaults. The
        // factory is set globally, so every HttpsURLConnection created later in the process uses
        // it. A failure is only printed, and the request goes on with the previous default.
        try {
            // Create SSLContext object using the platform's default trust managers
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            // Get SSLSocketFactory object
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(ssf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
