/*
 * Binds the three password EditTexts of PersonalModifyPwdActivity and routes clicks on confirm to
 * its confirm method, passing the clicked view. unbind releases them once.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PersonalModifyPwdActivity_ViewBinding implements Unbinder {
  private PersonalModifyPwdActivity target;

  private View viewConfirm;

  @UiThread
  public PersonalModifyPwdActivity_ViewBinding(final PersonalModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view is not an EditText, so all three fields
    // are non-null once binding succeeds.
    target.mCurPwdEt = Utils.findRequiredViewAsType(source, R.id.curPwd, "field 'mCurPwdEt'", EditText.class);
    target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'mNewPwdEt'", EditText.class);
    target.mAgainNewPwdEt = Utils.findRequiredViewAsType(source, R.id.againNewPwd, "field 'mAgainNewPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModifyPwdActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurPwdEt = null;
    target.mNewPwdEt = null;
    target.mAgainNewPwdEt = null;

    // Removing the listener releases the activity it captured.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
