/*
 * Binds AddressActivity's three EditText fields and its city TextView by id from a root view.
 * Clicks on the city and save views go to the activity's city and save methods through debouncing
 * listeners. Both clicked views are kept in fields so unbind can detach their listeners. unbind
 * then nulls every bound field and throws IllegalStateException if called a second time.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

/**
 * activity_address
 */
public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View cityView;

  private View saveView;

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", EditText.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneTv'", EditText.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTv'", EditText.class);
    // The city view is both a bound field and a click target, so it is looked up once, cast to
    // TextView for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.city, "field 'mCityTv' and method 'city'");
    target.mCityTv = Utils.castView(view, R.id.city, "field 'mCityTv'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.city(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.save(clicked);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    AddressActivity target = this.target;
    // Clearing target first makes target the bound flag, so a repeated unbind fails fast before
    // any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mPhoneTv = null;
    target.mAddressTv = null;
    target.mCityTv = null;

    cityView.setOnClickListener(null);
    cityView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
