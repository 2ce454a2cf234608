// Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push SDK, served by no
// registry here): told when the user opens a notification that carries a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
