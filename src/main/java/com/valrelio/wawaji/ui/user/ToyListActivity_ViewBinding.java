/*
 * Binds ToyListActivity's info view and RecyclerView fields and routes clicks on the record view
 * to record() through a debounced listener; unbind reverses both. The required lookups throw if an
 * id is missing or has the wrong type. unbind may be called only once, after which the record view
 * no longer references the activity.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.HttpInfoView;

public class ToyListActivity_ViewBinding implements Unbinder {
  private ToyListActivity target;

  /**
   * Kept so unbind can remove the listener it was given.
   */
  private View recordView;

  @UiThread
  public ToyListActivity_ViewBinding(final ToyListActivity target, View source) {
    this.target = target;

    View view;
    target.mHttpInfoView = Utils.findRequiredViewAsType(source, R.id.httpInfoView, "field 'mHttpInfoView'", HttpInfoView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.record, "method 'record'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.record();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHttpInfoView = null;
    target.mRecyclerView = null;

    // Detaching the listener drops the view's reference to the activity; the field is then cleared
    // too.
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
