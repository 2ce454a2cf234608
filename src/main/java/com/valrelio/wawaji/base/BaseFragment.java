/*
 * Gives fragments the same loading-dialog helpers as the activity, creating the dialog on first
 * show with the host activity as its context, and passes the fragment to the application's ref
 * watcher once it is destroyed.
 */
package com.valrelio.wawaji.base;

import android.support.v4.app.Fragment;

import com.valrelio.wawaji.WwjApplication;
import com.valrelio.wawaji.widget.LoadingDialog2;

public class BaseFragment extends Fragment {

  private LoadingDialog2 loadingDialog;

  public void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog2(getActivity());
    }
    loadingDialog.showWithDefaultDelay();
  }

  public void hideLoading() {
    try {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    WwjApplication.getRefWatcher(getContext()).watch(this);
  }
}
