/*
 * Connects CatchGiftFragment to its inflated layout. The constructor stores the picture view into
 * mWawaImage and routes taps on the close, share and detail views to close(), share() and detail()
 * through debouncing listeners. unbind nulls the picture field, removes all three listeners and
 * drops its own references. Because unbind clears target first, any later call throws
 * IllegalStateException instead of touching views that are already released.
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

public class CatchGiftFragment_ViewBinding implements Unbinder {
  private CatchGiftFragment target;

  private View closeView;

  private View shareView;

  private View detailView;

  @UiThread
  public CatchGiftFragment_ViewBinding(final CatchGiftFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted description if the id is missing or the view is not a
    // SimpleDraweeView.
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
    CatchGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWawaImage = null;

    closeView.setOnClickListener(null);
    closeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    // Removing the listener breaks the link from the view back to this fragment once the bindings
    // are cleared.
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
