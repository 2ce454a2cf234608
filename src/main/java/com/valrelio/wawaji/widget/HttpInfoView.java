/*
 * A full-area overlay for request states. It holds four child layouts (loading, empty, error and a
 * VIP empty state) and shows one at a time. Each public show method makes the overlay visible and
 * then hides all but one child, so only the last call's state is on screen. hideLayout takes the
 * whole overlay out of layout. The text of the info view comes from the infoText XML attribute.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelio.wawaji.R;

public class HttpInfoView extends FrameLayout {

    private LinearLayout loadLayout;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout vipEmptyLayout;


    public HttpInfoView(@NonNull Context context) {
        this(context, null);
    }

    public HttpInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HttpInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the findViewById lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_http_info, this);

        //自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HttpInfoView);
        // If the attribute is absent, getString returns null and the info text shows empty.
        String text = ta.getString(R.styleable.HttpInfoView_infoText);
        TextView tv = findViewById(R.id.info);
        tv.setText(text);
        // The TypedArray must be recycled once read; the text has already been copied out of it.
        ta.recycle();

        loadLayout = findViewById(R.id.loadView);
        emptyLayout = findViewById(R.id.emptyView);
        errorLayout = findViewById(R.id.errorView);
        vipEmptyLayout = findViewById(R.id.vip_empty_view);
    }

    private void showLayout() {
        // Private, so the overlay becomes visible only through a show method, which always picks a
        // state child as well.
        setVisibility(VISIBLE);
    }

    public void hideLayout() {
        // GONE frees the space but leaves the children's visibilities as they were; every show
        // method sets all four explicitly anyway.
        setVisibility(GONE);
    }

    public void showEmpty() {
        showLayout();
        // Every show method hides loadLayout.
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        vipEmptyLayout.setVisibility(View.GONE);
    }

    public void showError() {
        showLayout();
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        vipEmptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void showVipEmpty() {
        showLayout();
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        vipEmptyLayout.setVisibility(View.VISIBLE);
    }
}
