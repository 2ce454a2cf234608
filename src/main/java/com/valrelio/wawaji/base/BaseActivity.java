/*
 * Base for presenter-driven screens: onCreate gets a presenter from the subclass's createPresenter
 * and attaches the activity as its view, and onDestroy detaches it and passes the activity to the
 * application's ref watcher. Starting and finishing screens is paired with slide animations, and
 * the back key uses the same closing path. A loading dialog is created on first use, and onResume
 * and onPause report to the MobclickAgent analytics session.
 */
package com.valrelio.wawaji.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.WwjApplication;
import com.valrelio.wawaji.widget.LoadingDialog2;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<V, T extends BasePresenter2<V>> extends AppCompatActivity {

  protected T presenter;
  private LoadingDialog2 loadingDialog;

  public void startActivityWithAnim(Intent intent) {
    super.startActivity(intent);
    // overridePendingTransition must come right after the start call, or it will not replace the
    // default transition for this launch.
    overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
  }

  public void startActivityForResultWithAnim(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
  }

  public void back(View view) {
    closeWithAnim();
  }

  public abstract T createPresenter();

  public void closeWithAnim() {
    finish();
    overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
  }

  public void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog2(this);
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
  public void onBackPressed() {
    // The default back handling is skipped, so the screen finishes through closeWithAnim and gets
    // the reverse slide.
    back(null);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = createPresenter();
    if (presenter != null) {
      // The cast is unchecked, so subclasses must implement V; a mismatch shows up only when the
      // presenter uses the view.
      presenter.attachView((V) this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView();
    }
    WwjApplication.getRefWatcher(this).watch(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
