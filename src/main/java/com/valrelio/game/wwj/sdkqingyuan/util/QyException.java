/*
 * Wraps failures into an exception that carries a numeric code and a user-facing message. One
 * constructor maps caught exceptions: a wrapped QyException keeps its own code and message, JSON
 * and unknown-host errors become -1, connection errors become -2, and anything else becomes 0 with
 * a generic network message; every cause that is not a QyException is logged. The other
 * constructor parses a server JSON reply, reading result and message when a "result" key exists,
 * and code and msg otherwise.
 */
package com.valrelio.game.wwj.sdkqingyuan.util;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class QyException extends Exception {

    private int code;
    private String message;

    public QyException(Exception e) {
        if (e instanceof QyException) {
            code = ((QyException) e).getCode();
            message = e.getMessage();
        } else {
            code = 0;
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
                message = "网络不稳定，请稍后再试";
            }
            LogUtil.e("QyException  " + e);
        }
    }

    public QyException(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.has("result")){
                code = jsonObject.optInt("result");
                message = jsonObject.optString("message");
            }else{
                code = jsonObject.optInt("code");
                message = jsonObject.optString("msg");
            }

        } catch (JSONException e) {
            // On unparseable text the code stays 0 and the message stays null.
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
