/*
 * Finds the HttpInfoView and the IRecyclerView by id in a root view and assigns them to
 * InviteListActivity's fields. unbind nulls both fields. It uses target as a bound flag and clears
 * it first, so a second call throws IllegalStateException instead of running twice.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.HttpInfoView;

/**
 * activity_invite_list
 */
public class InviteListActivity_ViewBinding implements Unbinder {
  private InviteListActivity target;

  @UiThread
  public InviteListActivity_ViewBinding(InviteListActivity target, View source) {
    this.target = target;

    target.mHttpInfoView = Utils.findRequiredViewAsType(source, R.id.httpInfoView, "field 'mHttpInfoView'", HttpInfoView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", IRecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    InviteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHttpInfoView = null;
    target.mRecyclerView = null;
  }
}
