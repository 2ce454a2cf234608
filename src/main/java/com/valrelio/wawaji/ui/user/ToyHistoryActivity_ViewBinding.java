/*
 * Binds the history activity's info view and RecyclerView fields from the layout and clears them
 * on unbind; there are no click handlers. Both ids must exist with matching types, or the lookup
 * throws an exception naming the field.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.HttpInfoView;

public class ToyHistoryActivity_ViewBinding implements Unbinder {
  private ToyHistoryActivity target;

  @UiThread
  public ToyHistoryActivity_ViewBinding(ToyHistoryActivity target, View source) {
    this.target = target;

    target.mHttpInfoView = Utils.findRequiredViewAsType(source, R.id.httpInfoView, "field 'mHttpInfoView'", HttpInfoView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyHistoryActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHttpInfoView = null;
    target.mRecyclerView = null;
  }
}
