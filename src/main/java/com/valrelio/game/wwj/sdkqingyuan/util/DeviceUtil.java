/*
 * Holds a static helper that closes the soft keyboard of an Activity.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtil {

    /**
     * Hides the soft keyboard of the focused view; does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method which window's keyboard to
            // close; flag 0 places no condition on hiding it.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
