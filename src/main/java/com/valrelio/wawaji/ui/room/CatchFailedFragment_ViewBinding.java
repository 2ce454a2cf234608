/*
 * Connects CatchFailedFragment to its inflated layout. The constructor stores the animation image,
 * the panel layout and the countdown button into the fragment's fields. It also routes taps on the
 * close and go-on views to close() and goOn() through debouncing listeners. unbind nulls those
 * fields, removes both listeners and clears its own references. Because unbind clears target
 * first, a second call throws IllegalStateException.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.CountDownButton;

public class CatchFailedFragment_ViewBinding implements Unbinder {
  private CatchFailedFragment target;

  private View closeView;

  private View goOnView;

  @UiThread
  public CatchFailedFragment_ViewBinding(final CatchFailedFragment target, View source) {
    this.target = target;

    View view;
    target.animImage = Utils.findRequiredViewAsType(source, R.id.animImage, "field 'animImage'", ImageView.class);
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialogLayout, "field 'dialogLayout'", LinearLayout.class);
    // The countdown view is found under the id countDownTv but must be a CountDownButton, or the
    // lookup fails with the quoted field description.
    target.countDownButton = Utils.findRequiredViewAsType(source, R.id.countDownTv, "field 'countDownButton'", CountDownButton.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.goOn, "method 'goOn'");
    goOnView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so goOn
    // is not run twice by a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goOn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatchFailedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animImage = null;
    target.dialogLayout = null;
    target.countDownButton = null;

    closeView.setOnClickListener(null);
    closeView = null;
    goOnView.setOnClickListener(null);
    goOnView = null;
  }
}
