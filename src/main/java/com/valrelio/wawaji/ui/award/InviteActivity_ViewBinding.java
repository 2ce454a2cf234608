/*
 * Links the copy, wx, circle, qq and share views of an InviteActivity layout to the matching click
 * methods, and removes those links on unbind. Each listener is a DebouncingOnClickListener, so a
 * rapid second tap on a bound view is ignored.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View copyView;

  private View wxView;

  private View circleView;

  private View qqView;

  private View shareView;

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    // The field is kept so unbind can detect a second call; the listeners use the final
    // constructor parameter, not this field.
    this.target = target;

    View view;
    // Each findRequiredView throws if its id is missing, so the layout must contain all five
    // views.
    view = Utils.findRequiredView(source, R.id.copy, "method 'copy'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx, "method 'wx'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wx();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle, "method 'circle'");
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.circle();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'qq'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qq();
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
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener also drops that listener's hold on the activity, which clearing the
    // target field alone would not do.
    copyView.setOnClickListener(null);
    copyView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
