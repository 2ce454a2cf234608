// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK, served by no registry
// here): page statistics that send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
