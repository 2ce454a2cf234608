/*
 * Binds the image container of PlayImageFragment by id and fails with an error naming the field if
 * it is missing; unbind only drops the target reference.
 */
package com.valrelio.wawaji.ui.room.info;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PlayImageFragment_ViewBinding implements Unbinder {
  private PlayImageFragment target;

  @UiThread
  public PlayImageFragment_ViewBinding(PlayImageFragment target, View source) {
    this.target = target;

    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'mImageLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
