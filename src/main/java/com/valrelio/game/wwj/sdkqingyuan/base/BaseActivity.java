/*
 * Gives activities a presenter lifecycle and a shared loading dialog. onCreate asks the subclass
 * for a presenter and, if it is not null, attaches this activity as its view. onDestroy detaches
 * that presenter again. Back presses go through back to finishActivityWithAnim, so overriding
 * either of those changes how back behaves.
 */
package com.valrelio.game.wwj.sdkqingyuan.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valrelio.game.wwj.sdkqingyuan.widget.LoadingDialog;

/**
 * V should be a view type that the subclass implements.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    protected T presenter;

    private LoadingDialog mLoadingDialog;

    /**
     * Returning null is allowed and skips both attachView and detachView.
     */
    public abstract T createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast is unchecked, so a wrong V only fails later, with a ClassCastException when
            // the presenter uses the view.
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected void onPause(){
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The null argument is safe because back ignores its view parameter.
        back(null);
    }

    public void back(View view) {
        finishActivityWithAnim();
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // The dialog is created on the first call and then reused for every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.showDelay();
    }

    /**
     * 显示Loading
     */
    public void showLoading(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // The message is set on the reused dialog before it is shown.
        mLoadingDialog.setMessage(message);
        mLoadingDialog.showDelay();
    }

    /**
     * 关闭Loading
     */
    public void dismissLoading() {
        // Any exception thrown while dismissing is caught and ignored, so calling this late in
        // teardown will not crash.
        try {
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * This only forwards to the plain start call and adds nothing of its own.
     */
    public void startActivityWithAnim(Intent intent) {
        super.startActivity(intent);
    }



    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void finishActivityWithAnim() {
        finish();
    }
}
