/*
 * Connects AppealOtherFragment to its inflated layout. The constructor stores the keyword EditText
 * into the fragment and routes taps on the close and send views to close() and send() through
 * debouncing listeners. unbind undoes all of this by clearing the fragment field and both
 * listeners. Because unbind clears target first, a second call throws IllegalStateException.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class AppealOtherFragment_ViewBinding implements Unbinder {
  private AppealOtherFragment target;

  private View closeView;

  private View sendView;

  @UiThread
  public AppealOtherFragment_ViewBinding(final AppealOtherFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails, with the quoted description in its message, if the id is absent from the
    // layout or the view is not an EditText.
    target.mKeywordEt = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'mKeywordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppealOtherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeywordEt = null;

    closeView.setOnClickListener(null);
    closeView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
