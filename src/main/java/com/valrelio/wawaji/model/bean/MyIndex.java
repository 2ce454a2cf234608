/*
 * Serializable summary of a user: nickname, avatar, coin and money balances, toy and ship counts,
 * an invite string and a new-message flag. Home, Recharge and RoomDetail each hold one as their
 * user field.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class MyIndex implements Serializable {

    private String nick;
    private String avatar;
    /**
     * coin and money are longs while toys and ship_count are ints, so the two balances can exceed
     * the int range without overflow.
     */
    private long coin;
    private long money;
    private int toys;
    private int ship_count;
    private String invite;
    /**
     * Defaults to false until set; its getter takes the is prefix on the raw field name, giving
     * isHas_new_message.
     */
    private boolean has_new_message;

    public String getAvatar() {
        return avatar;
    }

    public long getCoin() {
        return coin;
    }

    public String getInvite() {
        return invite;
    }

    public long getMoney() {
        return money;
    }

    public String getNick() {
        return nick;
    }

    public int getShip_count() {
        return ship_count;
    }

    public int getToys() {
        return toys;
    }

    public boolean isHas_new_message() {
        return has_new_message;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setHas_new_message(boolean has_new_message) {
        this.has_new_message = has_new_message;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setShip_count(int ship_count) {
        this.ship_count = ship_count;
    }

    public void setToys(int toys) {
        this.toys = toys;
    }
}
