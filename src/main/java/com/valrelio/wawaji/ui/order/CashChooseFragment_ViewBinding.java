/*
 * Wires CashChooseFragment to its layout. For each of the six slot ids c1 to c6, the constructor
 * attaches a debounced click listener that casts the clicked view to CashLayout and calls
 * onCashChoose, and it then builds mCashLayouts from the same ids. unbind() detaches all six
 * listeners, clears the list and the stored views, and throws if the binding was already cleared.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.CashLayout;

public class CashChooseFragment_ViewBinding implements Unbinder {
  private CashChooseFragment target;

  /**
   * Each slot view is kept so that unbind() can remove its listener later.
   */
  private View c1View;

  private View c2View;

  private View c3View;

  private View c4View;

  private View c5View;

  private View c6View;

  @UiThread
  public CashChooseFragment_ViewBinding(final CashChooseFragment target, View source) {
    this.target = target;

    View view;
    // The lookups are required: a layout lacking any of c1 to c6 fails here with an error naming
    // onCashChoose.
    view = Utils.findRequiredView(source, R.id.c1, "method 'onCashChoose'");
    c1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener receives a plain View, so castParam checks that it is a CashLayout and
        // throws, naming doClick and onCashChoose, if it is not.
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c2, "method 'onCashChoose'");
    c2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c3, "method 'onCashChoose'");
    c3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c4, "method 'onCashChoose'");
    c4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c5, "method 'onCashChoose'");
    c5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c6, "method 'onCashChoose'");
    c6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    // The list order c1 to c6 fixes which price each slot shows, since onActivityCreated pairs
    // list index i with price index i.
    target.mCashLayouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.c1, "field 'mCashLayouts'", CashLayout.class),
        Utils.findRequiredViewAsType(source, R.id.c2, "field 'mCashLayouts'", CashLayout.class),
        Utils.findRequiredViewAsType(source, R.id.c3, "field 'mCashLayouts'", CashLayout.class),
        Utils.findRequiredViewAsType(source, R.id.c4, "field 'mCashLayouts'", CashLayout.class),
        Utils.findRequiredViewAsType(source, R.id.c5, "field 'mCashLayouts'", CashLayout.class),
        Utils.findRequiredViewAsType(source, R.id.c6, "field 'mCashLayouts'", CashLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CashChooseFragment target = this.target;
    // Guards against a second unbind(), which would otherwise reach views that are already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCashLayouts = null;

    c1View.setOnClickListener(null);
    c1View = null;
    c2View.setOnClickListener(null);
    c2View = null;
    c3View.setOnClickListener(null);
    c3View = null;
    c4View.setOnClickListener(null);
    c4View = null;
    c5View.setOnClickListener(null);
    c5View = null;
    c6View.setOnClickListener(null);
    c6View = null;
  }
}
