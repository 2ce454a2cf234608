/*
 * Runs the same pull-to-refresh header logic as RefreshHeaderView but inflates
 * layout_irecyclerview_refresh_header_view1. The RefreshTrigger callbacks turn an arrow with the
 * drag, show a hint past the threshold and swap in a spinning loading icon during refresh. onStart
 * supplies the threshold height that onMove divides by. onRefresh starts the rotation, and onReset
 * cancels it and puts the arrow back upright.
 */
package com.valrelio.wawaji.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.valrelio.wawaji.R;

public class RefreshHeaderView1 extends FrameLayout implements RefreshTrigger {

    private ImageView arrowIcon;
    private ImageView loadingIcon;
    private int refreshHeight;
    private ValueAnimator rotateAnimator;
    private TextView infoText;

    public RefreshHeaderView1(Context context) {
        this(context, null);
    }

    public RefreshHeaderView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only this layout resource differs from RefreshHeaderView; the icon, loading and info ids
        // looked up below must exist in it.
        inflate(context, R.layout.layout_irecyclerview_refresh_header_view1, this);

        arrowIcon = findViewById(R.id.icon);
        loadingIcon = findViewById(R.id.loading);
        infoText = findViewById(R.id.info);
        // 0 to 360 degrees per second, looped with INFINITE repeats until onReset cancels it.
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int angle = (int) animation.getAnimatedValue();
                loadingIcon.setRotation(angle);
            }
        });
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(1000);
    }

    /**
     * Release triggers no change; the visuals change only in onRefresh, onComplete and onReset.
     */
    @Override
    public void onRelease() {
    }

    // Shows the arrow again in place of the spinner.
    @Override
    public void onComplete() {
        // Only visibility changes here, so the rotation animator keeps running until onReset.
        loadingIcon.setVisibility(GONE);
        arrowIcon.setVisibility(VISIBLE);
    }

    // Shows the spinning loading icon while refreshing.
    @Override
    public void onRefresh() {
        loadingIcon.setVisibility(VISIBLE);
        arrowIcon.setVisibility(GONE);
        rotateAnimator.start();
        infoText.setText("正在刷新数据中...");
    }

    // Resets the arrow and stops the spinner.
    @Override
    public void onReset() {
        arrowIcon.setRotation(0);
        rotateAnimator.cancel();
        loadingIcon.setVisibility(GONE);
        arrowIcon.setVisibility(VISIBLE);
    }

    // Rotates the arrow with the drag distance and hints once it passes the refresh height.
    @Override
    public void onMove(boolean isComplete, boolean isOverflow, int totalDragDistance) {
        // Half a turn per threshold height: with refreshHeight 150, a drag of 75 gives -90
        // degrees, and a drag of 150 or more settles at -180.
        float degrees = -totalDragDistance / (float) refreshHeight * 180;
        if (degrees < -180) {
            degrees = -180;
        }

        // Clamps the positive angle from a negative drag to 0.
        if (degrees > 0) {
            degrees = 0;
        }

        arrowIcon.setRotation(degrees);

        // The hint stays cleared until the drag goes past the threshold; beyond it the release
        // hint shows.
        if (totalDragDistance <= refreshHeight) {
            infoText.setText("");
        } else {
            infoText.setText("松开立即刷新...");
        }

    }

    @Override
    public void onStart(boolean isComplete, int minHeight, int totalHeight) {
        // Called when a drag starts; onMove relies on this value being set and non-zero.
        this.refreshHeight = minHeight;
    }
}
