/*
 * Connects CatchSucceedFragment to its inflated layout. The constructor stores the picture view
 * into mWawaImage and attaches debouncing listeners that send taps on close, share and detail to
 * the matching fragment methods. unbind clears the fragment field and all three listeners, then
 * nulls its saved views. Because it empties target first, calling unbind twice throws
 * IllegalStateException.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

public class CatchSucceedFragment_ViewBinding implements Unbinder {
  private CatchSucceedFragment target;

  private View closeView;

  private View shareView;

  private View detailView;

  @UiThread
  public CatchSucceedFragment_ViewBinding(final CatchSucceedFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted description if the layout has no such id or the view is not
    // a SimpleDraweeView.
    target.mWawaImage = Utils.findRequiredViewAsType(source, R.id.wawaImage, "field 'mWawaImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail, "method 'detail'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatchSucceedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWawaImage = null;

    closeView.setOnClickListener(null);
    closeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    detailView.setOnClickListener(null);
    // After this the binding keeps no views, so its remaining view references cannot keep the
    // fragment's layout alive.
    detailView = null;
  }
}
