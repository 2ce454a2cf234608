/*
 * Wires a TaskActivity's signInLayout and inviteLayout views to its signInLayout() and
 * inviteLayout() methods. Each view is kept in a field so that unbind can remove the listener set
 * on it. The constructor throws if either view is missing from the source.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  private View signInLayoutView;
  private View inviteLayoutView;

  @UiThread
  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.signInLayout, "method 'signInLayout'");
    signInLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the reset it
    // posts after a click. This filters out taps that land in the same frame, so a quick double
    // tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteLayout, "method 'inviteLayout'");
    inviteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity has no bound fields, so only target is cleared here and the listeners are
    // removed below. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    signInLayoutView.setOnClickListener(null);
    signInLayoutView = null;
    inviteLayoutView.setOnClickListener(null);
    inviteLayoutView = null;
  }
}
