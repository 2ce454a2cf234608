/*
 * A panel that counts a number of seconds down once per second, shows the time as HH:MM:SS, and
 * hides itself when the count runs out. setTotalCount starts or restarts the countdown by
 * re-posting one Runnable on a Handler. The view stays hidden until it is given a positive count.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrelio.wawaji.R;

public class CountShareView extends FrameLayout {
    private final Handler handler = new Handler();
    private TextView countView;
    private int remainingSeconds = 0;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds > 0) {
                // Example: 3726 before the tick becomes 3725, which gives 1 hour, 62 % 60 = 2
                // minutes and 5 seconds, shown as "01:02:05". Hours of 100 or more print three
                // digits.
                int hours = remainingSeconds / (60 * 60);
                int minutes = remainingSeconds / 60 % 60;
                int seconds = remainingSeconds % 60;
                countView.setText(formatTwoDigits(hours)
                        + ":" + formatTwoDigits(minutes)
                        + ":" + formatTwoDigits(seconds));
                handler.postDelayed(tickRunnable, 1000);
            } else {
                // Reaching 0 hides the panel and stops re-posting, so no tick stays queued.
                setVisibility(GONE);
            }
        }

        private String formatTwoDigits(int data) {
            // Pads only single digits with a leading zero.
            return data >= 10 ? String.valueOf(data) : "0" + data;
        }
    };

    public CountShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_count_share, this, true);

        countView = findViewById(R.id.count);

        // Hidden until setTotalCount receives a positive value.
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tickRunnable);
    }

    public void setTotalCount(int totalCount) {
        this.remainingSeconds = totalCount;
        if (remainingSeconds > 0) {
            setVisibility(VISIBLE);
            // Removes any queued tick first so that a restart does not leave two runnables each
            // decrementing once per second.
            handler.removeCallbacks(tickRunnable);
            // The first tick runs immediately and decrements, so setTotalCount(10) first shows
            // 00:00:09, and setTotalCount(1) hides the panel at once.
            handler.post(tickRunnable);
        } else {
            setVisibility(GONE);
        }
    }
}
