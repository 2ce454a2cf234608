/*
 * Binds QianBaoActivity's views. The constructor looks up the title text and the web view, which
 * must exist in the layout, and wires the home view's clicks to home() through a debounced
 * listener. unbind clears those references and the listener, and a second call throws
 * IllegalStateException.
 */
package com.valrelio.wawaji.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.ProgressWebView;

public class QianBaoActivity_ViewBinding implements Unbinder {
    private QianBaoActivity target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View homeView;

    @UiThread
    public QianBaoActivity_ViewBinding(final QianBaoActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
        target.mProgressWebView = Utils.findRequiredViewAsType(source, R.id.progressWebView, "field 'mProgressWebView'", ProgressWebView.class);
        view = Utils.findRequiredView(source, R.id.home, "method 'home'");
        homeView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
        // home() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.home();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QianBaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mProgressWebView = null;

        homeView.setOnClickListener(null);
        homeView = null;
    }
}
