/*
 * Binds the three views of SameMachineFragment by id into its package-private fields.
 * ButterKnife.bind in onCreateView builds it with the inflated root as the source.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class SameMachineFragment_ViewBinding implements Unbinder {
  private SameMachineFragment target;

  @UiThread
  public SameMachineFragment_ViewBinding(SameMachineFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view has
    // another type.
    target.mFreeCountTv = Utils.findRequiredViewAsType(source, R.id.freeCount, "field 'mFreeCountTv'", TextView.class);
    target.mSameCountTv = Utils.findRequiredViewAsType(source, R.id.sameCount, "field 'mSameCountTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
