/*
 * A TextView that becomes unclickable when startCountDown is called and then shows a per-second
 * countdown built from countText. A Handler re-posts one Runnable each second to drive it. When
 * the count reaches zero, the view either hands off to the OnFinishListener or restores the text
 * captured at construction and makes itself clickable again.
 */
package com.valrelio.wawaji.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CountDownButton extends TextView {
    private int totalCount = 60;
    private int remainingCount;
    private String originalText;

    private OnFinishListener finishListener;
    private final Handler handler = new Handler();
    private String countText = "";
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The tick decrements before drawing, and startCountDown posts the first tick
            // immediately. With totalCount 60 the text shows 59 at once and 1 after 58 seconds,
            // then finishes after 59 seconds.
            remainingCount--;
            if (remainingCount > 0) {
                // countText needs a %d-style placeholder; with the default "" the text is blank
                // during the countdown.
                setText(String.format(countText, remainingCount));
                handler.postDelayed(tickRunnable, 1000);
            } else if (finishListener != null) {
                // When a listener is set, clickability and originalText are not restored here, so
                // the listener has to do that.
                finishListener.onFinish();
            } else {
                setClickable(true);
                setText(originalText);
            }
        }
    };

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures the text set in XML; later setText calls do not update it.
        originalText = getText().toString();
    }

    public void startCountDown() {
        setClickable(false);
        remainingCount = totalCount;
        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so the runnable stops re-posting itself against a detached view.
        handler.removeCallbacks(tickRunnable);
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public void setListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
