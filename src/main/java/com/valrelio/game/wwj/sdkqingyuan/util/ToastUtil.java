/*
 * Shows short toasts through one shared Toast reused across calls, so a new message replaces the
 * current text instead of queueing another toast.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast sToast;

    public static synchronized void show(Context context, String message) {
        if (sToast == null)
            sToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        sToast.setText(message);
        sToast.show();
    }

}
