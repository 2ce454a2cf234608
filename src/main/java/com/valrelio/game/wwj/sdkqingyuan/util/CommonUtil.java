/*
 * Checks phone input with one regular expression and nothing more.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

public class CommonUtil {

    /**
     * An 11-digit mainland mobile number starting with 1. Surrounding spaces are ignored, as the
     * caller sends the trimmed number.
     */
    public static boolean isPhone(String phone) {
        // matches must cover the whole string, so 12 digits or a leading 2 fail.
        return phone != null && phone.trim().matches("1\\d{10}");
    }
}
