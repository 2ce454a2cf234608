/*
 * Wires the fragment's close and gotoDati views to close() and gotoDati(), holding each view so
 * that unbind can detach its listener. The constructor throws if either id is missing from the
 * inflated layout.
 */
package com.valrelio.wawaji.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class DatiInfoFragment_ViewBinding implements Unbinder {
  private DatiInfoFragment target;

  private View closeView;
  private View gotoDatiView;

  @UiThread
  public DatiInfoFragment_ViewBinding(final DatiInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    // Debounced listeners drop taps landing in the same frame, so one double tap cannot run
    // gotoDati twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.gotoDati, "method 'gotoDati'");
    gotoDatiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDati();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nothing is written back into the fragment, so only target is cleared before the listeners
    // are removed. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    gotoDatiView.setOnClickListener(null);
    gotoDatiView = null;
  }
}
