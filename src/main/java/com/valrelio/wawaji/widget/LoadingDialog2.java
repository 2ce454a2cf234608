/*
 * Wraps a Dialog that shows a spinner layout with an optional message, built once per instance for
 * an Activity. The dialog can show at once or after a delay posted on the main-thread Handler.
 * dismiss cancels any pending delayed show as well as hiding a visible dialog, so work that ends
 * before the delay never flashes the dialog.
 */
package com.valrelio.wawaji.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelio.wawaji.R;

public class LoadingDialog2 {
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };
    private String message;
    private Activity activity;
    private final Dialog dialog;
    private TextView messageView;
    private Handler handler;
    private boolean cancelable;

    public LoadingDialog2(Activity activity) {
        this(activity, null, true);
    }

    public LoadingDialog2(Activity activity, String message, boolean cancelable) {
        this.activity = activity;
        // Uses the main looper, so delayed shows run on the UI thread whatever thread posted them.
        this.handler = new Handler(Looper.getMainLooper());

        // null and "" both become "", which setMessage turns into a hidden message view.
        if (TextUtils.isEmpty(message)) {
            this.message = "";
        } else {
            this.message = message;
        }
        this.cancelable = cancelable;

        // createDialog reads message and assigns messageView, so message must be set first.
        // setCancelable needs the dialog, so it comes after.
        this.dialog = createDialog();
        setCancelable(cancelable);
    }

    private Dialog createDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        messageView = view.findViewById(R.id.message);
        setMessage(message);

        Dialog dialog = new Dialog(activity, R.style.progressDialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Touches outside the dialog never cancel it; the back key cancels it only when cancelable
        // is true.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public void showWithDefaultDelay() {
        // Example: showWithDefaultDelay followed by dismiss 600 ms later removes the queued show,
        // so nothing appears.
        showDelayed(1000);
    }

    public void showDelayed(long millis) {
        // Each call queues another show; dismiss removes every queued copy of showRunnable.
        handler.postDelayed(showRunnable, millis);
    }

    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            // INVISIBLE rather than GONE keeps the message view's space in the layout.
            messageView.setVisibility(View.INVISIBLE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public synchronized void show() {
        // Skips showing for a finishing activity; the null check covers a null activity passed to
        // the constructor.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            // Exceptions thrown by dialog.show() are caught and dropped, which leaves the dialog
            // unshown.
            dialog.show();
        } catch (Exception e) {
        }
    }

    public synchronized void dismiss() {
        handler.removeCallbacks(showRunnable);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
