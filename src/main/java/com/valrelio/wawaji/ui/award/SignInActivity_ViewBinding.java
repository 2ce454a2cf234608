/*
 * Connects SignInActivity's mProgressWebView field to the R.id.progressWebView view in the given
 * root, and clears that field again on unbind. The constructor throws if the view is missing or is
 * not a ProgressWebView.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.ProgressWebView;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.mProgressWebView = Utils.findRequiredViewAsType(source, R.id.progressWebView, "field 'mProgressWebView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so its field can still be cleared after this.target is nulled.
    SignInActivity target = this.target;
    // A second unbind call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressWebView = null;
  }
}
