// Stand-in for com.sobot.chat.SobotApi (Sobot's chat SDK, served by no registry here): a plain
// customer-service stand-in with no server behind it. It keeps the Information of the open chat
// until exitSobotChat ends it.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static Information openChat;

    public static synchronized void startSobotChat(Context context, Information information) {
        openChat = information;
    }

    /** The Information of the open chat, or null. */
    public static synchronized Information getOpenChat() {
        return openChat;
    }

    public static synchronized void exitSobotChat(Context context) {
        openChat = null;
    }
}
