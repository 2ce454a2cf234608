/*
 * Serializable rank entry pairing a play count with a nickname and avatar; RoomDetail holds a list
 * of these as its rank field.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class PlayRank implements Serializable {

    private int count;
    private String nick;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public int getCount() {
        return count;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

}
