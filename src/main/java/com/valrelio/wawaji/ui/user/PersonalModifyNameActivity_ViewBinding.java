/*
 * Binds PersonalModifyNameActivity's nickname EditText and sends clicks on the confirm view to
 * confirm, passing the clicked view along. unbind clears the field and the listener and may run
 * only once.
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

public class PersonalModifyNameActivity_ViewBinding implements Unbinder {
  private PersonalModifyNameActivity target;

  private View viewConfirm;

  @UiThread
  public PersonalModifyNameActivity_ViewBinding(final PersonalModifyNameActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no nick view or that view is not an EditText.
    target.mNickEt = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNickEt'", EditText.class);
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
    PersonalModifyNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the guard above.
    this.target = null;

    target.mNickEt = null;

    // Detaching the listener drops its captured reference to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
