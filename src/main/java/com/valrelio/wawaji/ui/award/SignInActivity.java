/*
 * Shows the sign-in web page inside a ProgressWebView and lets that page call back into the app.
 * onCreate binds the view and installs a WebView client that cancels loading on certificate
 * errors. It then builds the page URL from the stored user credentials plus the device id, exposes
 * a bridge object to page script under the name "valrelio", and loads the URL. Through the bridge
 * the page can return to MainActivity or open the share sheet.
 */
package com.valrelio.wawaji.ui.award;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.utils.DeviceInfo;
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.WebUrls;
import com.valrelio.wawaji.widget.ProgressWebView;

import java.net.URLEncoder;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.progressWebView)
    ProgressWebView mProgressWebView;

    @Override
    public BasePresenter2 createPresenter() {
        // Returns no presenter, because this screen does all of its work through the WebView.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        // The client is set before loadUrl so that the certificate check covers the very first
        // request.
        mProgressWebView.setWebViewClient(new SslTrustWebViewClient());
        try {
            // The placeholders are filled in order: token, auth, user id, device id. The three
            // credential values are URL-encoded; the device id is inserted as returned.
            final String url = String.format(WebUrls.getUserSignUrl()
                    , URLEncoder.encode(PreferenceStore.getInstance().getUserToken(this), "UTF-8")
                    , URLEncoder.encode(PreferenceStore.getInstance().getUserAuth(this), "UTF-8")
                    , URLEncoder.encode(PreferenceStore.getInstance().getUserId(this), "UTF-8")
                    , DeviceInfo.getUdid()
            );
            // The bridge is registered before loadUrl so that the object exists when the page
            // first loads.
            mProgressWebView.addJavascriptInterface(new SignInJsBridge(), "valrelio");
            mProgressWebView.loadUrl(url);
        } catch (Exception e) {
            // On failure the error is only logged and no URL is loaded, so the activity stays open
            // with an empty WebView.
            LogUtil2.debug("SignInActivity  " + e.getMessage());
        }
    }

    private class SslTrustWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书校验失败时取消加载
        }
    }

    private class SignInJsBridge {
        @JavascriptInterface
        public void goHome() {
            Intent intent = new Intent(SignInActivity.this, MainActivity.class);
            // With these flags, an existing MainActivity in the task is brought forward and the
            // activities above it are finished. That instance receives the intent in onNewIntent
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String title,String desc, String url) {
            // Passes the three page-supplied strings to ShareFragment.show2 unchanged.
            ShareFragment.show2(SignInActivity.this, title,desc, url);
        }
    }
}
