/*
 * A text view used as a resend button. Once countDown is called, it becomes unclickable and ticks
 * down once per second on a Handler, showing the remaining seconds through the format string. At
 * zero it either hands control to a registered listener or restores its original text and
 * clickability itself. Pending ticks are removed when the view leaves the window.
 */
package com.valrelio.game.wwj.sdkqingyuan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CountDownButton extends TextView {

    private final Handler mHandler = new Handler();
    //正常显示的文字
    private String normalText;
    //倒计时的文字
    private String countText = "%ds重发";
    //倒计时的初始值
    private int totalCount = 60;
    //正在倒计时的值
    private int counting;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures the text from the layout so it can be restored after the countdown.
        normalText = getText().toString();
    }

    //开始倒计时
    public void countDown() {
        setClickable(false);
        // setTotalCount only affects later calls to this method.
        counting = totalCount;
        // The first tick runs at once and decrements first, so with 60 the text starts at "59s重发"
        // and 60 is never shown.
        mHandler.post(runnable);
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            counting--;
            if (counting > 0) {
                setText(String.format(countText, counting));
                mHandler.postDelayed(runnable, 1000);
            } else {
                // With a listener set, the view stays unclickable and keeps its last text, "1s重发";
                // the listener must restore both.
                if (mListener != null) {
                    mListener.finishCount();
                } else {
                    setClickable(true);
                    setText(normalText);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(runnable);
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    private CountDownListener mListener;

    public void setListener(CountDownListener listener) {
        mListener = listener;
    }

    public interface CountDownListener {

        void finishCount();

    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
