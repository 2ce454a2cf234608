/*
 * Finds the HttpInfoView and the RecyclerView by id in a root view and assigns them to
 * MessageListActivity's fields. unbind nulls both fields. It clears target first and treats it as
 * a bound flag, so a second unbind throws IllegalStateException without touching the activity.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.HttpInfoView;

/**
 * 消息 activity_message_list
 */
public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.mHttpInfoView = Utils.findRequiredViewAsType(source, R.id.httpInfoView, "field 'mHttpInfoView'", HttpInfoView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override @CallSuper public void unbind() {
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHttpInfoView = null;
    target.mRecyclerView = null;
  }
}
