/*
 * Links the close view in an AwardFragment layout to its close() method and removes that link
 * again on unbind. The constructor must run before any tap can arrive, and unbind may run only
 * once.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class AwardFragment_ViewBinding implements Unbinder {
  private AwardFragment target;

  private View closeView;

  @UiThread
  public AwardFragment_ViewBinding(final AwardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with id close, and names the bound method
    // in its message.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here because the first one set target to null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
