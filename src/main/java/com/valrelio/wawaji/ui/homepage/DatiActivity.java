/*
 * Hosts the page from WebUrls.getAnswerIndexUrl() in a ProgressWebView and mirrors each page title
 * into the header. onCreate builds the URL from the stored id, auth, token and device id, installs
 * a client that cancels loading on certificate errors, exposes a bridge named "valrelio", and
 * loads the page. The bridge lets page script return home, start login, share, or open WeChat. The
 * back control walks the WebView history before closing; the home control closes immediately.
 */
package com.valrelio.wawaji.ui.homepage;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.DeviceInfo;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.ToastUtil;
import com.valrelio.wawaji.utils.WebUrls;
import com.valrelio.wawaji.widget.ProgressWebView;

import java.net.URLEncoder;

public class DatiActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitleTv;
    @BindView(R.id.progressWebView)
    ProgressWebView mProgressWebView;

    @Override
    public BasePresenter2 createPresenter() {
        // Returns no presenter, because the screen is driven by the WebView and its bridge.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati);
        ButterKnife.bind(this);

        // Every title the ProgressWebView reports replaces the header text, so the header follows
        // in-page navigation.
        mProgressWebView.setListener(new ProgressWebView.OnTitleListener() {
            @Override
            public void onTitleReceived(String title) {
                mTitleTv.setText(title);
            }
        });

        try {
            String id = URLEncoder.encode(PreferenceStore.getInstance().getUserId(this), "UTF-8");
            String auth = URLEncoder.encode(PreferenceStore.getInstance().getUserAuth(this), "UTF-8");
            String token = URLEncoder.encode(PreferenceStore.getInstance().getUserToken(this), "UTF-8");
            String deviceStr = DeviceInfo.getUdid();
            // The arguments go in order token, auth, id, device id, the same order SignInActivity
            // uses for its URL. Only the device id is left unencoded.
            final String url = String.format(WebUrls.getAnswerIndexUrl(), token, auth, id, deviceStr);
            mProgressWebView.setWebViewClient(new DatiSslTrustWebViewClient());
            // Client and bridge are both attached before loadUrl so that they apply to the first
            // page load.
            mProgressWebView.addJavascriptInterface(new DatiJsBridge(), "valrelio");
            mProgressWebView.loadUrl(url);
        } catch (Exception e) {
            // Any failure while building or loading the URL shows a toast and closes the screen,
            // rather than leaving an empty page.
            ToastUtil.show(this, "答题异常，稍后再试或联系客服");
            finish();
        }
    }

    private class DatiSslTrustWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书校验失败时取消加载
        }
    }

    /**
     * Each method runs on the WebView's bridge thread when page script calls it through the
     * "valrelio" object.
     */
    private class DatiJsBridge {
        @JavascriptInterface
        public void goHome() {
            Intent intent = new Intent(DatiActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goLogin() {
            // Hands login to AppUtils.loginSdk; this screen does not reload the page afterwards.
            AppUtils.loginSdk(DatiActivity.this);
        }

        @JavascriptInterface
        public void share(String title, String desc, String url) {
            ShareFragment.show2(DatiActivity.this, title, desc, url);
        }

        @JavascriptInterface
        public void JSOpenWX() {
            // Launching is attempted only when AppUtils reports WeChat as installed; otherwise a
            // toast asks the user to install it.
            if (AppUtils.isWeChatInstalled(DatiActivity.this)) {
                AppUtils.launchWeChat(DatiActivity.this);
            } else {
                ToastUtil.show(DatiActivity.this, "请先安装微信");
            }
        }
    }

    @Override
    public void back(View backView) {
        // Back steps through page history first. For example, after two in-page navigations, the
        // first two presses go back inside the WebView and the third closes the activity.
        if (mProgressWebView.canGoBack()) {
            mProgressWebView.goBack();
        } else {
            closeWithAnim();
        }
    }

    @OnClick(R.id.home)
    public void home() {
        // Closes the screen regardless of the WebView's history.
        closeWithAnim();
    }
}
