/*
 * Returns the two server base URLs to which request paths are appended.
 */
package com.valrelio.game.gather.qysdk.util;

/**
 * Server bases; callers append the request path directly, so both end with "/".
 */
public class Constants {

    public static String HOST() {
        return "https://api.example/";
    }

    public static String HOST_USER() {
        return "https://user-api.example/api/user/";
    }
}
