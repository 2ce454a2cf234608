/*
 * Fills ten view fields of an InviteShareActivity from its layout, and links five clickable views
 * to back, dealRecord, sharePY, sharePYQ and share. unbind removes the click links and may run
 * only once.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.CountShareView;

public class InviteShareActivity_ViewBinding implements Unbinder {
  private InviteShareActivity target;

  private View closeView;

  private View dealRecordView;

  private View sharePyLayoutView;

  private View sharePyqLayoutView;

  private View shareLayoutView;

  @UiThread
  public InviteShareActivity_ViewBinding(final InviteShareActivity target, View source) {
    // Kept so unbind can tell whether it already ran; the listeners use the final target parameter
    // instead of this field.
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if its id is missing or the view has another type, so the
    // layout must provide all ten views, with CountShareView for the two counters.
    target.mFriendCountTv = Utils.findRequiredViewAsType(source, R.id.friendCount, "field 'mFriendCountTv'", TextView.class);
    target.mTotalCoinTv = Utils.findRequiredViewAsType(source, R.id.totalCoin, "field 'mTotalCoinTv'", TextView.class);
    target.mPyTimeTv = Utils.findRequiredViewAsType(source, R.id.pyTime, "field 'mPyTimeTv'", TextView.class);
    target.mPyAmountTv = Utils.findRequiredViewAsType(source, R.id.pyAmount, "field 'mPyAmountTv'", TextView.class);
    target.mPyqTimeTv = Utils.findRequiredViewAsType(source, R.id.pyqTime, "field 'mPyqTimeTv'", TextView.class);
    target.mPyqAmountTv = Utils.findRequiredViewAsType(source, R.id.pyqAmount, "field 'mPyqAmountTv'", TextView.class);
    target.mSharePy = Utils.findRequiredViewAsType(source, R.id.sharePy, "field 'mSharePy'", ImageView.class);
    target.mSharePyq = Utils.findRequiredViewAsType(source, R.id.sharePyq, "field 'mSharePyq'", ImageView.class);
    target.mFriendCountShare = Utils.findRequiredViewAsType(source, R.id.countShareFriend, "field 'mFriendCountShare'", CountShareView.class);
    target.mCircleCountShare = Utils.findRequiredViewAsType(source, R.id.countShareCircle, "field 'mCircleCountShare'", CountShareView.class);
    // back receives the clicked view, which doClick passes through unchanged.
    view = Utils.findRequiredView(source, R.id.close, "method 'back'");
    closeView = view;
    // Debouncing drops a second click in the same frame, which adds to the ClickUtils.throttle
    // guard in the share handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dealRecord, "method 'dealRecord'");
    dealRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dealRecord();
      }
    });
    // sharePY and sharePYQ receive the tapped view and hand it to ClickUtils.throttle first.
    view = Utils.findRequiredView(source, R.id.sharePyLayout, "method 'sharePY'");
    sharePyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharePY(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharePyqLayout, "method 'sharePYQ'");
    sharePyqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharePYQ(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareLayout, "method 'share'");
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is cleared here, a second unbind stops at this check and never calls
    // setOnClickListener on view fields that are already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener releases that anonymous class's hold on the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    dealRecordView.setOnClickListener(null);
    dealRecordView = null;
    sharePyLayoutView.setOnClickListener(null);
    sharePyLayoutView = null;
    sharePyqLayoutView.setOnClickListener(null);
    sharePyqLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
  }
}
