// Stand-in for com.helper.core.AppHelperInstaller (a leak watcher library, served by no registry
// here): installs the AppHelper. The watcher runs inside the app, so there is no helper process.
package com.helper.core;

import android.app.Application;

public class AppHelperInstaller {

    public static boolean isInHelperProcess(Application application) {
        return false;
    }

    public static AppHelper install(Application application) {
        return new AppHelper();
    }
}
