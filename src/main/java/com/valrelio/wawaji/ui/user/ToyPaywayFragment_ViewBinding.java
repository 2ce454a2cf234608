/*
 * Attaches debounced click listeners that send taps on the wx and alipay views to the fragment's
 * matching methods, and removes them on unbind. Both ids must exist in the source view, or
 * construction throws. No fragment fields are set here, so unbind only detaches the two listeners,
 * and a second call throws because target is already null.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class ToyPaywayFragment_ViewBinding implements Unbinder {
  private ToyPaywayFragment target;

  /**
   * Held only so unbind can detach its listener; alipayView below serves the same purpose.
   */
  private View wxView;

  private View alipayView;

  @UiThread
  public ToyPaywayFragment_ViewBinding(final ToyPaywayFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wx, "method 'wx'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wx();
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "method 'alipay'");
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.alipay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyPaywayFragment target = this.target;
    // The first unbind nulls target, so a repeat call stops here before touching the already
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    wxView.setOnClickListener(null);
    wxView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
  }
}
