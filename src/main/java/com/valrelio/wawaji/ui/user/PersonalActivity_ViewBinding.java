/*
 * Wires PersonalActivity to its layout. The constructor looks up eight display views by id and
 * stores them in the activity's fields. It then finds ten clickable views and gives each a
 * debouncing listener that calls the matching activity method. It keeps those clickable views in
 * this object's fields because unbind needs them to detach the listeners. Construction must run on
 * the UI thread against a view tree that holds all these ids. The target field is the flag that
 * says whether the binding is still live, so unbind can succeed only once.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null means the bindings have already been
   * released.
   */
  private PersonalActivity target;

  /**
   * Each view* field keeps a clickable view so unbind can remove the listener, which captures the
   * activity.
   */
  private View viewModify;

  private View viewSignIn;

  private View viewRecharge;

  private View viewMyWawa;

  private View viewMyOrder;

  private View viewMessage;

  private View viewInviteList;

  private View viewInvite;

  private View viewGuanfangQun;

  private View viewLogout;

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception quoting the description string when the id is
    // absent or the view has another type. A layout edit that drops or changes one of these views
    // therefore fails at bind time rather than as a later null.
    target.mAvatarSd = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarSd'", SimpleDraweeView.class);
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.userId, "field 'mUserIdTv'", TextView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNickTv'", TextView.class);
    target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.coin, "field 'mCoinTv'", TextView.class);
    target.mToyTv = Utils.findRequiredViewAsType(source, R.id.toys, "field 'mToyTv'", TextView.class);
    target.mOrderCountTv = Utils.findRequiredViewAsType(source, R.id.orderCount, "field 'mOrderCountTv'", TextView.class);
    target.mMessageCountTv = Utils.findRequiredViewAsType(source, R.id.messageCount, "field 'mMessageCountTv'", TextView.class);
    target.mMusicSc = Utils.findRequiredViewAsType(source, R.id.music, "field 'mMusicSc'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.modify, "method 'modify'");
    viewModify = view;
    // The anonymous listener holds the final target reference. DebouncingOnClickListener drops a
    // click delivered before the previous one has been handled, so a double tap calls modify only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modify();
      }
    });
    // The same find, remember and attach steps repeat for each clickable id; the string only
    // labels the failure message.
    view = Utils.findRequiredView(source, R.id.signIn, "method 'signIn'");
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'recharge'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.myWawa, "method 'myWawa'");
    viewMyWawa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myWawa();
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrder, "method 'myOrder'");
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'message'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.message();
      }
    });
    // The ids inviteListLayout and inviteLayout differ from the handler names; the calls
    // inviteList and invite are what must exist on PersonalActivity.
    view = Utils.findRequiredView(source, R.id.inviteListLayout, "method 'inviteList'");
    viewInviteList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteList();
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteLayout, "method 'invite'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invite();
      }
    });
    view = Utils.findRequiredView(source, R.id.guanfangQun, "method 'guanfangQun'");
    viewGuanfangQun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guanfangQun();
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
    PersonalActivity target = this.target;
    // A second unbind call finds target already null and throws, so whoever owns this binding must
    // release it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references to the view tree, so any later use
    // of them in the activity meets null.
    target.mAvatarSd = null;
    target.mUserIdTv = null;
    target.mNickTv = null;
    target.mCoinTv = null;
    target.mToyTv = null;
    target.mOrderCountTv = null;
    target.mMessageCountTv = null;
    target.mMusicSc = null;

    // Removing each listener breaks the link from the view to the activity that the anonymous
    // listener holds through its captured target.
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewMyWawa.setOnClickListener(null);
    viewMyWawa = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewInviteList.setOnClickListener(null);
    viewInviteList = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewGuanfangQun.setOnClickListener(null);
    viewGuanfangQun = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
