/*
 * Fills the mInfoTv field of an InviteCodeActivity from its layout and clears that field on
 * unbind.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  private InviteCodeActivity target;

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or if the view it finds is not a TextView.
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its field after this.target is set
    // to null.
    InviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoTv = null;
  }
}
