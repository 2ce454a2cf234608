/*
 * Wraps a styled Dialog that shows an optional message during long operations, built once in the
 * constructor from the loading_dialog layout. The dialog can be shown at once or after a delay on
 * a main-thread Handler, one second by default, so an operation that calls dismiss before the
 * delay ends never shows it. dismiss cancels any pending show and hides the dialog if it is
 * visible. Showing is skipped once the activity is finishing.
 */
package com.valrelio.game.wwj.sdkqingyuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelio.game.wwj.sdkqingyuan.R;

/**
 * 加载等待弹框
 */
public class LoadingDialog {
    //默认延迟时间
    private static final long mDefaultDelay = 1000;

    /**
     * Built once by the constructor; setCancelable and setMessage act on this same dialog and its
     * message view.
     */
    private final Dialog mDialog;
    private Handler mHandler;
    private String message;
    private boolean cancelable;
    private TextView mMessageTv;
    private Activity activity;

    public LoadingDialog(final Activity activity) {
        this(activity, null, true);
    }

    public LoadingDialog(final Activity activity, String message) {
        this(activity, message, true);
    }

    public LoadingDialog(final Activity activity,
                         final String message, boolean cancelable) {
        this.activity = activity;
        // Bound to the main looper so the delayed show runs on the UI thread, whichever thread
        // posts it.
        mHandler = new Handler(Looper.getMainLooper());
        // A null or empty message falls back to the default text, so the one-argument constructor
        // still shows text; only a later setMessage with empty text hides it.
        if (TextUtils.isEmpty(message)) {
            this.message = "加载中";
        } else {
            this.message = message;
        }
        this.cancelable = cancelable;
        // 初始化弹框
        mDialog = getProgressDialog();
        setCancelable(cancelable);
    }

    /**
     * 延迟显示弹框的任务
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showImmediate();
        }
    };

    /**
     * 显示一个progressDialog,使用默认的延迟时间显示
     */
    public void showDelay() {
        showDelay(mDefaultDelay);
    }

    /**
     * 隐藏等待弹框
     */
    public synchronized void dismiss() {
        mHandler.removeCallbacks(showRunnable);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private Dialog getProgressDialog() {
        View v = LayoutInflater.from(activity).inflate(
                R.layout.loading_dialog, null);
        // Must be assigned before setMessage below, which writes to this view.
        mMessageTv = v.findViewById(R.id.message);
        // 显示内容
        setMessage(message);
        Dialog dialog = new Dialog(activity, R.style.progressDialog);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(v, ll);
        // Touching outside never closes the dialog; cancelling with the back key is governed
        // separately by setCancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
    }

    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            // INVISIBLE keeps the text's space, so the dialog keeps its size.
            mMessageTv.setVisibility(View.INVISIBLE);
        } else {
            mMessageTv.setText(message);
            mMessageTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 调用该方法会显示一个progressDialog
     *
     * @param time 延迟的时间，单位：毫秒
     */
    public void showDelay(long time) {
        // Repeated calls post the runnable again; dismiss removes every pending copy.
        mHandler.postDelayed(showRunnable, time);
    }

    /**
     * 立即显示加载弹框
     */
    public synchronized void showImmediate() {
        if (activity != null && !activity.isFinishing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        }
    }

}
