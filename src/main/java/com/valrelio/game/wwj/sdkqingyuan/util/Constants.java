/*
 * Shared compile-time string constants: the WeChat and QQ application IDs and a QQ group key.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

public class Constants {

    //微信AppID
    public static final String WX_APPID = "YOUR_WX_APPID";
    //QQ AppID
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    //QQ群Key
    public static final String QQ_GROUP_KEY = "YOUR_QQ_GROUP_KEY";

}
