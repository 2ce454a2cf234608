/*
 * A footer for a paged list. Selected by a Status, it shows one of three child views (loading,
 * error or end-of-list) or none of them. setStatus stores the value and immediately re-applies
 * visibilities. A click on the error view reports back through OnRetryListener, and isRetryable
 * tells the owner whether the current status allows a new load.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valrelio.wawaji.R;

public class LoadMoreFooterView extends FrameLayout {
    private Status status;

    private View loadingView;
    private View errorView;
    private View theEndView;

    private OnRetryListener retryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);

        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        theEndView = findViewById(R.id.theEndView);
        // Only the error view is clickable for retry. The listener receives this footer, so one
        // listener can serve several footers.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });

        // Sets a non-null status before anything can call updateViews; a switch on a null enum
        // would throw NullPointerException.
        setStatus(Status.GONE);
    }

    private void updateViews() {
        // Each case sets all three children, so the result depends only on the current status and
        // never on the previous one.
        switch (status) {
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case GONE:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case ERROR:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                theEndView.setVisibility(View.GONE);
                break;
            case THE_END:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public boolean isRetryable() {
        // True for GONE and ERROR; false for LOADING and THE_END.
        return status == Status.GONE || status == Status.ERROR;
    }

    public Status getStatus() {
        return status;
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setStatus(Status status) {
        // Setting the same status again just reapplies the same visibilities.
        this.status = status;
        updateViews();
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    public enum Status {
        /**
         * GONE hides all three children, but the footer keeps its own visibility and size.
         */
        GONE,
        LOADING,
        ERROR,
        THE_END,
    }
}
