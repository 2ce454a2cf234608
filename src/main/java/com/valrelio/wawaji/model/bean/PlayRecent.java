/*
 * Read-only record of one catch with nick, avatar and time strings; PlayRecentAdapter hands the
 * avatar string to its image view.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

/**
 * One recent catch of a room (room/detail "recent"): who caught and when. RoomDetail holds it, so
 * it is Serializable.
 */
public class PlayRecent implements Serializable {

    private String nick;
    private String avatar;
    private String time;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }
}
