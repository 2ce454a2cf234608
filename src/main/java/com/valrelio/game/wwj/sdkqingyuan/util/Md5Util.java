/*
 * Turns a string into its lowercase hexadecimal MD5 digest, always 32 characters long.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 获取字符串的md5值
     */
    public static String encode(String s) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The text is turned into bytes with the platform default charset before hashing.
            byte[] bytes = messageDigest.digest(s.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                int i = b & 0xff;
                String hex = Integer.toHexString(i);
                // Pads single-digit values so each byte yields two characters, e.g. byte 0x0a
                // gives "a", padded to "0a".
                if(hex.length() == 1)
                    sb.append("0");
                sb.append(hex);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {}
        // Stays null if the MD5 algorithm is not available.
        return result;
    }
}
