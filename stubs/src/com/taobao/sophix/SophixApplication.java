// Stand-in for com.taobao.sophix.SophixApplication (Aliyun Sophix hot-fix SDK, served by no
// registry here): the base of an application that loads patches; here a plain Application.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
