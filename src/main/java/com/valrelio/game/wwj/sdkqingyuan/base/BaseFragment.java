/*
 * Gives fragments a loading dialog that is created on first use from the host activity. Later
 * calls reuse the same dialog, and dismissing it ignores any exception.
 */
package com.valrelio.game.wwj.sdkqingyuan.base;

import android.support.v4.app.Fragment;

import com.valrelio.game.wwj.sdkqingyuan.widget.LoadingDialog;

public class BaseFragment extends Fragment{

    private LoadingDialog mLoadingDialog;

    /**
     * 显示Loading
     */
    public void showLoading() {
        // getActivity() is read only on the first call, so the dialog keeps the activity the
        // fragment was attached to at that time.
        if (null == mLoadingDialog)
            mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.showDelay();
    }

    /**
     * 显示Loading
     */
    public void showLoadingImmediate() {
        if (null == mLoadingDialog)
            mLoadingDialog = new LoadingDialog(getActivity());
        // This uses showImmediate, while the other two show methods use showDelay.
        mLoadingDialog.showImmediate();
    }

    /**
     * 显示Loading
     */
    public void showLoading(String message) {
        if (null == mLoadingDialog)
            mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setMessage(message);
        mLoadingDialog.showDelay();
    }

    /**
     * 关闭Loading
     */
    public void dismissLoading() {
        try {
            if (null != mLoadingDialog)
                mLoadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
