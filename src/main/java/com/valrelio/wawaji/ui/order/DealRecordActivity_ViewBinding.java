/*
 * Binds DealRecordActivity's status view and recycler by id, failing if either is missing from the
 * layout or has the wrong type. unbind() clears both fields and throws if called a second time.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.HttpInfoView;

public class DealRecordActivity_ViewBinding implements Unbinder {
  private DealRecordActivity target;

  @UiThread public DealRecordActivity_ViewBinding(DealRecordActivity target, View source) {
    this.target = target;

    target.mHttpInfoView = Utils.findRequiredViewAsType(source, R.id.httpInfoView, "field 'mHttpInfoView'", HttpInfoView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", IRecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    DealRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHttpInfoView = null;
    target.mRecyclerView = null;
  }
}
