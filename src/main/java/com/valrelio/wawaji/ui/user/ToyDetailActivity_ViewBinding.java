/*
 * Wires ToyDetailActivity's views and click handlers to its inflated layout, and undoes that
 * wiring on unbind. The constructor looks up nine required views by id and stores them in the
 * activity's fields. It then finds the share, applyDeliver and exchange views, keeps them in
 * fields here and attaches debounced listeners that call the matching activity methods. unbind may
 * run at most once after construction; it nulls the activity fields and detaches the three
 * listeners so the views no longer point back at the activity.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

public class ToyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private ToyDetailActivity target;

  /**
   * Kept only so unbind can clear the listener set on it; the next two fields serve the same
   * purpose.
   */
  private View shareView;

  private View applyDeliverView;

  private View exchangeView;

  @UiThread
  public ToyDetailActivity_ViewBinding(final ToyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all of these ids.
    target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mDraweeView'", SimpleDraweeView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTv'", TextView.class);
    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountTv'", TextView.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumberTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusTv'", TextView.class);
    target.mEmsTv = Utils.findRequiredViewAsType(source, R.id.ems, "field 'mEmsTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceTv'", TextView.class);
    target.mConsumeLayout = Utils.findRequiredViewAsType(source, R.id.consumeLayout, "field 'mConsumeLayout'", LinearLayout.class);
    // The shared local holds each clickable view just long enough to store it and attach its
    // listener.
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    // The debounced listener collapses rapid repeat taps into one call to share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.applyDeliver, "method 'applyDeliver'");
    applyDeliverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyDeliver();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange, "method 'exchange'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exchange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyDetailActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDraweeView = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mAmountTv = null;
    target.mNumberTv = null;
    target.mStatusTv = null;
    target.mEmsTv = null;
    target.mPriceTv = null;
    target.mConsumeLayout = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity.
    shareView.setOnClickListener(null);
    shareView = null;
    applyDeliverView.setOnClickListener(null);
    applyDeliverView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
