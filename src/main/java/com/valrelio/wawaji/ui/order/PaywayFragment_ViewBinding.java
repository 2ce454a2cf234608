/*
 * Routes taps on PaywayFragment's wx and alipay views to its wx() and alipay() handlers through
 * debounced listeners, failing at construction if either id is absent. unbind() removes both
 * listeners and drops the views; a second call throws because target is already cleared.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PaywayFragment_ViewBinding implements Unbinder {
  private PaywayFragment target;

  /**
   * Both views are retained only so that unbind() can detach their listeners.
   */
  private View wxView;

  private View alipayView;

  @UiThread public PaywayFragment_ViewBinding(final PaywayFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wx, "method 'wx'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wx();
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "method 'alipay'");
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.alipay();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    PaywayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    wxView.setOnClickListener(null);
    wxView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
