/*
 * Connects BoonDialogActivity to its layout. The constructor looks up the message text and the
 * recharge and close views, throwing if any of them is absent, and routes their clicks to pay and
 * close through debounced listeners that ignore rapid repeat taps. unbind() detaches those
 * listeners and drops every reference, and may run only once per binding.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class BoonDialogActivity_ViewBinding implements Unbinder {
  private BoonDialogActivity target;

  private View rechargeView;

  private View closeView;

  @UiThread public BoonDialogActivity_ViewBinding(final BoonDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "method 'pay'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    BoonDialogActivity target = this.target;
    // A second unbind() finds target already cleared and throws instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
