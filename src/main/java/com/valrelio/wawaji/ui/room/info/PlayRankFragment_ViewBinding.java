/*
 * Binds the list view of PlayRankFragment by id and clears it again on unbind.
 */
package com.valrelio.wawaji.ui.room.info;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PlayRankFragment_ViewBinding implements Unbinder {
  private PlayRankFragment target;

  @UiThread
  public PlayRankFragment_ViewBinding(PlayRankFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PlayRankFragment target = this.target;
    // A second unbind throws, because the target reference is already gone. The field is nulled
    // afterwards, so the fragment no longer holds the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
