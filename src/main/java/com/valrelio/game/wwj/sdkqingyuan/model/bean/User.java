/*
 * Mutable holder of a user's account strings, Serializable so it can go through Java
 * serialization. Every field stays null until its setter is called, and nothing here checks the
 * values.
 */
package com.valrelio.game.wwj.sdkqingyuan.model.bean;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * phone is stored as given; CommonUtil.isPhone is not applied here.
     */
    private String phone;
    private String auth;
    private String uid;
    private String nick;
    private String avatar;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
