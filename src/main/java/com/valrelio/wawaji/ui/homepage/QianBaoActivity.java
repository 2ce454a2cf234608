/*
 * Shows the wallet web page in a ProgressWebView under a title bar that follows the page title.
 * onCreate fills the wallet URL template with the URL-encoded token, auth value and user id plus
 * the channel, loads the page, and exposes a JsBridge. Page scripts use the bridge to open WeChat,
 * return to the main screen, start login or open the share sheet. Any exception during that setup
 * shows a toast and closes the activity, and Back steps through web history before closing.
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
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.ToastUtil;
import com.valrelio.wawaji.utils.WebUrls;
import com.valrelio.wawaji.widget.ProgressWebView;

import java.net.URLEncoder;

/**
 * 钱包
 */
public class QianBaoActivity extends BaseActivity {

    @BindView(R.id.progressWebView)
    ProgressWebView mProgressWebView;
    @BindView(R.id.title)
    TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qianbao);
        ButterKnife.bind(this);

        mProgressWebView.setListener(new ProgressWebView.OnTitleListener() {
            @Override
            public void onTitleReceived(String title) {
                mTitleTv.setText(title);
            }
        });

        try {
            // The values go to String.format in this order: token, auth, user id, channel. The
            // three credentials are encoded as UTF-8, and the channel is inserted as is.
            final String url = String.format(WebUrls.getMoneyIndexUrl(),
                    URLEncoder.encode(PreferenceStore.getInstance().getUserToken(this), "UTF-8"),
                    URLEncoder.encode(PreferenceStore.getInstance().getUserAuth(this), "UTF-8"),
                    URLEncoder.encode(PreferenceStore.getInstance().getUserId(this), "UTF-8"),
                    AppUtils.getChannel(this));
            // Set before loadUrl so it already handles the first request.
            mProgressWebView.setWebViewClient(new SslTolerantWebViewClient());
            // Page scripts reach the JsBridge methods through the global name "valrelio".
            mProgressWebView.addJavascriptInterface(new JsBridge(), "valrelio");
            mProgressWebView.loadUrl(url);
            // 只记录地址模板，不输出用户凭证
            LogUtil2.debug("url: " + WebUrls.getMoneyIndexUrl());
        } catch (Exception e) {
            // Reached on any setup failure, for example URLEncoder.encode throwing on a null
            // credential. The activity closes instead of showing an empty page.
            ToastUtil.show(this, "答题异常，稍后再试或联系客服");
            finish();
        }
    }


    @Override
    public void back(View v) {
        // Back walks the web history first, and the activity closes only when there is no earlier
        // page.
        if (mProgressWebView.canGoBack()) {
            mProgressWebView.goBack();
        } else {
            closeWithAnim();
        }
    }

    /**
     * https 证书校验失败时取消加载
     */
    private class SslTolerantWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load instead of continuing past the certificate error.
            handler.cancel();
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void JSOpenWX() {
            if (AppUtils.isWeChatInstalled(QianBaoActivity.this)) {
                AppUtils.launchWeChat(QianBaoActivity.this);
            } else {
                ToastUtil.show(QianBaoActivity.this, "请先安装微信");
            }
        }

        @JavascriptInterface
        public void goHome() {
            Intent intent = new Intent(QianBaoActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, finishing the activities
            // above it, this one included. The intent is delivered to that instance instead of
            // creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goLogin() {
            AppUtils.loginSdk(QianBaoActivity.this);
        }

        @JavascriptInterface
        public void share(String title, String content, String url) {
            // The title, content and link come straight from the page script.
            ShareFragment.show2(QianBaoActivity.this, title, content, url);
        }
    }

    @OnClick(R.id.home)
    public void home() {
        closeWithAnim();
    }

    @Override
    public BasePresenter2 createPresenter() {
        // This screen uses no presenter, so the base class receives null.
        return null;
    }

}
