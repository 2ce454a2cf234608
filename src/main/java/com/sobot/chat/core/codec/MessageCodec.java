/*
 * Packs strings into byte arrays, either raw or behind a two-byte header, and unpacks a headered
 * array back into a string. The four encodeWithType methods differ only in the second header byte
 * (A 1, B 0, C 2, D 3), and all of them put 1 in the first byte. decodeBytes drops both header
 * bytes without checking them. Encoding failures are printed and give a null result rather than an
 * exception.
 */
package com.sobot.chat.core.codec;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class MessageCodec
{
    /**
     * Charset name callers can pass as the charset argument; the methods here accept any name that
     * String.getBytes and new String accept.
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    final MessageCodec self = this;

    /** Decodes the payload after the two header bytes. */
    public static String decodeBytes(byte[] bytes, String charset) {
        // Null input returns null. The array must hold at least the two header bytes: with fewer,
        // copyOfRange throws, and only an unknown charset is caught here, which gives null.
        String s = null;
       try{
            if (null != bytes) {
                // For {1, 1, 0x68, 0x69} in UTF-8 the body is {0x68, 0x69}, giving "hi"; an array
                // of exactly two bytes gives an empty string.
                byte[] body = Arrays.copyOfRange(bytes, 2, bytes.length);
                s = new String(body, charset);
            }
       }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Null src or an unsupported charset name yields null, and the headered encoders below build
     * on this.
     */
    public static byte[] encodeString(String src, String charset) {
        byte[] result = null;
        try {
            if (null != src)
                result = src.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] encodeWithTypeA(String src, String charset) {
        byte[] body, result = null;
        try {
            if (null != src) {
                // If encodeString returned null for a bad charset, body.length throws before
                // result is assigned, so the catch leaves null. Example: "hi" in UTF-8 becomes {1,
                // 1, 0x68, 0x69}.
                body = encodeString(src, charset);
                result = new byte[body.length + 2];
                result[0] = 1;
                result[1] = 1;
                System.arraycopy(body, 0, result, 2,
                        body.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static byte[] encodeWithTypeB(String src, String charset) {
        byte[] body,result = null;
        try {
            if (null != src) {
                body = encodeString(src, charset);
                result = new byte[body.length + 2];
                result[0] = 1;
                result[1] = 0;
                System.arraycopy(body, 0, result, 2,
                        body.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static byte[] encodeWithTypeD(String src, String charset) {
        byte[] body,result = null;
        try {
            if (null != src) {
                body = encodeString(src, charset);
                result = new byte[body.length + 2];
                result[0] = 1;
                result[1] = 3;
                System.arraycopy(body, 0, result, 2,
                        body.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static byte[] encodeWithTypeC(String src, String charset) {
        byte[] body,result = null;
        try {
            if (null != src) {
                body = encodeString(src, charset);
                result = new byte[body.length + 2];
                result[0] = 1;
                result[1] = 2;
                System.arraycopy(body, 0, result, 2,
                        body.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gives the same bytes as encodeString, with no header in front.
     */
    public static byte[] encodeRaw(String src, String charset) {
        byte[] result = null;
        try {
            if (null != src)
                result = encodeString(src, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
