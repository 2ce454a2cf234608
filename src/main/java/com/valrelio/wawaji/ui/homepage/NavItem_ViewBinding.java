/*
 * Binds NavItem's eight slot views both as click targets and as the fctLayouts list. Every slot's
 * listener passes the tapped view to the same fctListener, which reads the view's tag to find its
 * entry. The constructor looks up each id twice, once for the listener and once for the typed
 * list, and throws if an id is missing or is not a RelativeLayout. unbind clears the list and
 * detaches every listener; calling it twice throws.
 */
package com.valrelio.wawaji.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class NavItem_ViewBinding implements Unbinder {
  private NavItem target;

  /**
   * One field per slot, so that unbind can remove exactly the listener set on each view.
   */
  private View fct1View;
  private View fct2View;
  private View fct3View;
  private View fct4View;
  private View fct5View;
  private View fct6View;
  private View fct7View;
  private View fct8View;

  @UiThread
  public NavItem_ViewBinding(final NavItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fct1, "method 'fctListener'");
    fct1View = view;
    // The tapped view p0 is forwarded; this is what lets the single fctListener tell the slots
    // apart by tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    // Same wiring for slot 2; the remaining slots repeat it with their own ids and fields.
    view = Utils.findRequiredView(source, R.id.fct2, "method 'fctListener'");
    fct2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fct3, "method 'fctListener'");
    fct3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fct4, "method 'fctListener'");
    fct4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fct5, "method 'fctListener'");
    fct5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fct6, "method 'fctListener'");
    fct6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fct7, "method 'fctListener'");
    fct7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fct8, "method 'fctListener'");
    fct8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fctListener(p0);
      }
    });
    // List order follows the array with fct1 first, so fctLayouts.get(i) is slot i+1 and lines up
    // with navs.get(i) in setNavs.
    target.fctLayouts = Utils.listOf(new RelativeLayout[] { Utils.findRequiredViewAsType(source, R.id.fct1, "field 'fctLayouts'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.fct2, "field 'fctLayouts'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.fct3, "field 'fctLayouts'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.fct4, "field 'fctLayouts'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.fct5, "field 'fctLayouts'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.fct6, "field 'fctLayouts'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.fct7, "field 'fctLayouts'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.fct8, "field 'fctLayouts'", RelativeLayout.class) });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavItem target = this.target;
    // A second unbind fails here because the first one nulled this.target. The local copy lets
    // fctLayouts still be cleared afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fctLayouts = null;

    // Removing each listener drops its reference to target, so no tap can reach fctListener after
    // unbind.
    fct1View.setOnClickListener(null);
    fct1View = null;
    fct2View.setOnClickListener(null);
    fct2View = null;
    fct3View.setOnClickListener(null);
    fct3View = null;
    fct4View.setOnClickListener(null);
    fct4View = null;
    fct5View.setOnClickListener(null);
    fct5View = null;
    fct6View.setOnClickListener(null);
    fct6View = null;
    fct7View.setOnClickListener(null);
    fct7View = null;
    fct8View.setOnClickListener(null);
    fct8View = null;
  }
}
