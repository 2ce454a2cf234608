/*
 * Holds one shared OkHttp client, hands out request builders, and delivers asynchronous results to
 * callbacks on the Android main thread. A request runs through enqueue: OkHttp calls back on its
 * own thread, then the status code and parseResponse decide between success and failure. After
 * that, notifySuccess or notifyFailure post the callback calls through the main-looper handler.
 * The configuration setters never change the client in place; each one builds a derived client
 * from the current one and replaces the field.
 */
package com.sobot.chat.core.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sobot.chat.core.http.builder.MethodRequestBuilder;
import com.sobot.chat.core.http.builder.GetRequestBuilder;
import com.sobot.chat.core.http.builder.FormRequestBuilder;
import com.sobot.chat.core.http.builder.PostRequestBuilder;
import com.sobot.chat.core.http.builder.HeadRequestBuilder;
import com.sobot.chat.core.http.builder.RequestBuilder;
import com.sobot.chat.core.http.callback.ResponseCallback;
import com.sobot.chat.core.http.cookie.MemoryCookieJar;
import com.sobot.chat.core.http.interceptor.DomainInterceptor;
import com.sobot.chat.core.http.https.SslUtils;
import com.sobot.chat.core.http.request.ExecutableRequest;
import com.sobot.chat.core.http.callback.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpManager {
    public static final long TIMEOUT = 10 * 1000;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile HttpManager instance;
    private OkHttpClient client;
    private Handler handler;

    /**
     * With null, builds a client with in-memory cookies and the platform's default hostname check;
     * otherwise uses the given client unchanged. Both paths bind the handler to the main looper,
     * and that is what puts every result callback on the UI thread.
     */
    public HttpManager(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cookieJar(new MemoryCookieJar());
            handler = new Handler(Looper.getMainLooper());
            builder.hostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });//使用系统默认的https主机名校验
            client = builder.build();

        } else {
            handler = new Handler(Looper.getMainLooper());
            client = okHttpClient;
        }
    }

    public static class HttpMethod {
        public static final String METHOD_HEAD = "HEAD";
        public static final String METHOD_DELETE = "DELETE";
        public static final String METHOD_PUT = "PUT";
        public static final String METHOD_PATCH = "PATCH";

    }

    public static HttpManager getInstance() {

        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(null);
                }
            }
        }
        return instance;
    }

    /**
     * The client is used only if no instance exists yet. Once either getInstance has created one,
     * later arguments are ignored and the existing manager is returned.
     */
    public static HttpManager getInstance(OkHttpClient okHttpClient) {

        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(okHttpClient);
                }
            }
        }
        return instance;
    }

    /**
     * Shortcut that builds a plain request for url and executes it with cb; what happens next is
     * up to RequestBuilder and the request it builds.
     */
    public static void requestUrl(String url, ResponseCallback cb) {
        newRequest().url(url).build().execute(cb);
    }

    /**
     * Each factory returns a new builder, so builders are not shared between requests.
     */
    public static RequestBuilder newRequest() {
        return new RequestBuilder();
    }

    public static PostRequestBuilder newPost() {
        return new PostRequestBuilder();
    }

    public static GetRequestBuilder newGet() {
        return new GetRequestBuilder();
    }

    public static FormRequestBuilder newFormPost() {
        return new FormRequestBuilder();
    }

    /**
     * PUT, DELETE and PATCH share one builder class that takes the method name as a string.
     */
    public static MethodRequestBuilder newPut() {
        return new MethodRequestBuilder("PUT");
    }

    public static HeadRequestBuilder newHead() {
        return new HeadRequestBuilder();
    }

    public static MethodRequestBuilder newDelete() {
        return new MethodRequestBuilder("DELETE");
    }

    public static MethodRequestBuilder newPatch() {
        return new MethodRequestBuilder("PATCH");
    }

    /**
     * Each call stacks another DomainInterceptor on top of those already added, so calling it
     * twice for the same host installs two. This is addDomainInterceptor with onlyDomain set to
     * false.
     */
    public HttpManager addInterceptor(String host) {
        client = getClient().newBuilder().addInterceptor(new DomainInterceptor(host, false)).build();
        return this;
    }

    public HttpManager addDomainInterceptor(String host, boolean onlyDomain) {
        client = getClient().newBuilder().addInterceptor(new DomainInterceptor(host, onlyDomain)).build();
        return this;
    }

    public void setConnectTimeout(int timeout, TimeUnit units) {
        client = getClient().newBuilder().connectTimeout(timeout, units).build();
    }

    public void enqueue(ExecutableRequest request, final ResultCallback resultCallback) {
        // A null callback is swapped for ResultCallback.DEFAULT, so the code below never has to
        // check for null.
        final ResultCallback resultCallback_ = resultCallback == null ? ResultCallback.DEFAULT : resultCallback;
        request.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, resultCallback_);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Statuses 400 to 599 are reported as failures, with the body text as the
                // exception message. If the body cannot be read, the read error is reported. All
                // other codes, including 3xx, go to parseResponse.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        notifyFailure(call, new RuntimeException(response.body().string()), resultCallback_);
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyFailure(call, e, resultCallback_);
                    }
                    return;
                }
                try {
                    // parseResponse runs here on OkHttp's thread, not on the main thread. Anything
                    // it throws, including body read errors, is turned into a failure.
                    Object suc = resultCallback_.parseResponse(response);
                    notifySuccess(suc, resultCallback_);
                } catch (Exception e) {
                    notifyFailure(call, e, resultCallback_);
                }

            }
        });
    }

    /**
     * Searches both waiting and running calls and cancels those whose request tag equals reqTag,
     * so reqTag must not be null. Clients derived through newBuilder keep the same dispatcher, so
     * calls started before a setter replaced the client are found too.
     */
    public void cancelRequests(Object reqTag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (reqTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (reqTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * With a null callback nothing is posted. Otherwise onSuccess and then onFinish run together
     * on the main thread, so onFinish comes after the result on both the success and the failure
     * path.
     */
    public void notifySuccess(final Object suc, final ResultCallback resultCallback) {
        if (resultCallback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultCallback.onSuccess(suc);
                resultCallback.onFinish();
            }
        });
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        client = getClient().newBuilder().hostnameVerifier(hostnameVerifier).build();
    }

    public void notifyFailure(final Call call, final Exception e, final ResultCallback resultCallback) {
        if (resultCallback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultCallback.onFailure(call, e);
                resultCallback.onFinish();
            }
        });
    }


    /**
     * Builds a socket factory from the given certificate streams with no key store file or
     * password, logs it, and installs it on a new client.
     */
    public void setCertificates(InputStream... certificates) {
        SSLSocketFactory sslSocketFactory = SslUtils.getSslSocketFactory(certificates, null, null);
        Log.e("TAG", "" + sslSocketFactory);
        client = getClient().newBuilder().sslSocketFactory(sslSocketFactory).build();
    }

    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        client = getClient().newBuilder().sslSocketFactory(SslUtils.getSslSocketFactory(certificates, bksFile, password)).build();
    }

    /**
     * Main-looper handler, usable by callers that need to post work to the UI thread the same way
     * results are delivered.
     */
    public Handler getHandler() {
        return handler;
    }

    public void setReadTimeout(int timeout, TimeUnit units) {
        client = getClient().newBuilder().readTimeout(timeout, units).build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setWriteTimeout(int timeout, TimeUnit units) {
        client = getClient().newBuilder().writeTimeout(timeout, units).build();
    }
}
