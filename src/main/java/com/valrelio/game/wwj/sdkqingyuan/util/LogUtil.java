/*
 * Sends app log messages to Android's Log under one fixed tag; verbose calls are dropped, while
 * info, debug and error pass straight through.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

import android.util.Log;

public class LogUtil {

    private static String sTAG = "WWj";

    // verbose 日志不输出
    public static void v(String msg) {
    }

    public static void i(String msg) {
        Log.i(sTAG, msg);
    }

    public static void d(String msg){
        Log.d(sTAG, msg);
    }

    public static void e(String msg){
        Log.e(sTAG, msg);
    }
}
