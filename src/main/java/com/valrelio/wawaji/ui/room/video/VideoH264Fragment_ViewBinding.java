/*
 * Connects a VideoH264Fragment to its layout. The constructor finds the required SurfaceView by id
 * inside the given root view and stores it in the fragment's mSurfaceView field. unbind later sets
 * that field back to null, and it can only run once.
 */
package com.valrelio.wawaji.ui.room.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class VideoH264Fragment_ViewBinding implements Unbinder {
  private VideoH264Fragment target;

  @UiThread
  public VideoH264Fragment_ViewBinding(VideoH264Fragment target, View source) {
    this.target = target;

    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
  }

  @Override @CallSuper public void unbind() {
    VideoH264Fragment target = this.target;
    // target doubles as the bound flag, and it is cleared before the field, so a second unbind
    // call throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
  }
}
