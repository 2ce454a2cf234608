/*
 * Exception holding an int code and a message that getMessage returns in place of the superclass
 * one. It can wrap another exception, copying or mapping its code. It can also take a plain
 * message, with code -1, or a JSON reply's code and msg fields.
 */
package com.valrelio.game.gather.qysdk.http;

import android.text.TextUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK exception carrying an error code and a user-facing message
 */

@Getter
public class QyException extends Exception {

    private int code;
    private String message;

    public QyException(Exception e) {

        // Rewrapping keeps the code and message, so a -2 stays -2.
        if (e instanceof QyException) {// If it is a custom exception
            code = ((QyException) e).getCode();
            message = e.getMessage();
        } else {
            code = 0;
            // Map known exception types to an error code and message
            if (e instanceof JSONException) {
                code = -1;
                message = "服务器出错了，程序员小伙伴正在维修";
            } else if (e instanceof UnknownHostException) {
                code = -1;
                message = "服务器出错了，程序员小伙伴正在维修";
            } else if (e instanceof ConnectException) {
                code = -2;
                message = "请检查网络连接";
            } else {
                message = e.getMessage();
            }
            // Falls back to getLocalizedMessage, then to a fixed text, so in this branch the
            // message is never empty.
            if (TextUtils.isEmpty(message)) {
                message = e.getLocalizedMessage();
            }
            if (TextUtils.isEmpty(message)) {
                message = "网络不稳定，请稍后再试";
            }
        }
    }

    public QyException(String message) {
        this.code = -1;
        this.message = message;
    }

    public QyException(JSONObject json) {
        // optInt gives 0 and optString gives an empty string when the field is missing.
        this.code = json.optInt("code");
        this.message = json.optString("msg");
    }

    @Override
    public String getMessage() {
        return message;
    }


}
