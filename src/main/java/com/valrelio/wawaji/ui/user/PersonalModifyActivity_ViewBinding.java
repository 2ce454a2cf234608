/*
 * Binds PersonalModifyActivity's fields to views in its layout. It routes three clicks,
 * modifyPassword, modifyName and logout, to the activity's handlers through debouncing listeners.
 * The clickable views are stored here so unbind can detach their listeners, and a non-null target
 * marks the binding as live.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

public class PersonalModifyActivity_ViewBinding implements Unbinder {
  private PersonalModifyActivity target;

  private View viewModifyName;

  private View viewModifyPassword;

  private View viewLogout;

  @UiThread
  public PersonalModifyActivity_ViewBinding(final PersonalModifyActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.setting_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.setting_name, "field 'mName'", TextView.class);
    target.mId = Utils.findRequiredViewAsType(source, R.id.setting_id, "field 'mId'", TextView.class);
    target.mNickNameEt = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'mNickNameEt'", TextView.class);
    // modifyPassword is both a field and a click target. The view is found once, cast to
    // LinearLayout for the field, and reused for the listener. The description names both uses so
    // a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.modifyPassword, "field 'mModifyPassword' and method 'modifyPassword'");
    target.mModifyPassword = Utils.castView(view, R.id.modifyPassword, "field 'mModifyPassword'", LinearLayout.class);
    viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so the handler can give it to ClickUtils.throttle.
        target.modifyPassword(v);
      }
    });
    // mMusicSc gets only a field binding; the activity installs its checked-change listener itself
    // in initMusicSwitch.
    target.mMusicSc = Utils.findRequiredViewAsType(source, R.id.music, "field 'mMusicSc'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.modifyName, "method 'modifyName'");
    viewModifyName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModifyActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mName = null;
    target.mId = null;
    target.mNickNameEt = null;
    // mModifyPassword is cleared with the other fields. Its listener is removed separately below
    // through viewModifyPassword, which refers to the same view.
    target.mModifyPassword = null;
    target.mMusicSc = null;

    // Detaching each listener drops the activity reference it captured.
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
    viewModifyName.setOnClickListener(null);
    viewModifyName = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
