// Stand-in for com.mjc.kh.launcher.PluginLoader (an ad/plugin launcher, served by no registry
// here): it has no plugins, so it launches nothing.
package com.mjc.kh.launcher;

import android.app.Activity;
import android.content.Context;

public class PluginLoader {

    public static void init(Context context) {
    }

    public static void launchActivity(Context context, Activity activity, int which) {
    }
}
