/*
 * A WebView with a 3 dp horizontal progress bar overlaid at the top and a listener for page
 * titles. The bar is a child view placed at absolute coordinates. onScrollChanged keeps moving it
 * to the current scroll offset, and the inner WebChromeClient shows, updates and hides it from the
 * load progress. The constructor also turns on JavaScript, DOM storage, file access and multiple
 * windows.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    private OnTitleListener titleListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Converts 3 dp to pixels using the display density, e.g. 9 px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                getResources().getDisplayMetrics());

        android.widget.ProgressBar progressBar = new android.widget.ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout subclass, so the child takes AbsoluteLayout params: full
        // width and the computed height, at x 0, y 0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height, 0, 0));
        addView(progressBar);
        this.progressBar = progressBar;

        // If a caller later replaces the chrome client, the bar and the title listener stop
        // receiving updates.
        setWebChromeClient(new ProgressChromeClient());

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21+ only; the compatibility mode lets an HTTPS page load some HTTP content.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        android.widget.AbsoluteLayout.LayoutParams lp =
                (android.widget.AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Children scroll with the page content, so the bar is moved by the scroll offset to keep
        // it at the top of the visible area.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setListener(OnTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public interface OnTitleListener {
        void onTitleReceived(String title);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                // Hidden at 100; any later value below 100, as from a new load, makes it visible
                // again.
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are filtered out, so the listener only sees non-empty strings.
            if (titleListener != null && !TextUtils.isEmpty(title)) {
                titleListener.onTitleReceived(title);
            }
        }
    }
}
