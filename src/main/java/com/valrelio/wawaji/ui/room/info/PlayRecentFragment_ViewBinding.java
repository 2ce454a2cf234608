/*
 * Binds the list view of PlayRecentFragment by id and later clears it.
 */
package com.valrelio.wawaji.ui.room.info;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PlayRecentFragment_ViewBinding implements Unbinder {
  private PlayRecentFragment target;

  @UiThread
  public PlayRecentFragment_ViewBinding(PlayRecentFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PlayRecentFragment target = this.target;
    // Unbinding twice throws, because the first call already dropped the target. After the check,
    // the list field is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
