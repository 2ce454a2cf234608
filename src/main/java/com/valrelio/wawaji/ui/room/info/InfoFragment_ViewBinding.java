/*
 * Wires the close view of InfoFragment to its close() method through a debouncing click listener
 * and keeps that view in a field.
 */
package com.valrelio.wawaji.ui.room.info;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  private View closeView;

  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    // The debouncing listener drops a second click that arrives before it resets, so a double tap
    // calls dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
