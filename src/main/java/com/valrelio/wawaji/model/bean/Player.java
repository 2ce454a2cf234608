/*
 * Read-only nick and avatar of the current player, filled from outside since it has only getters.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

/**
 * The user now playing (room/status "player"). RoomStatus holds it, so it is Serializable.
 */
public class Player implements Serializable {

    private String nick;
    private String avatar;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
