/*
 * Holds the four string fields of a login result: user id, qyAuth, token and openid. They are set
 * and read only through plain setters and getters with no checks.
 */
package com.valrelio.game.gather.qysdk.bean;

/**
 * Login data entity class
 */

@SuppressWarnings("unused")
public class QyUserInfo {
    private String userId;//User id
    private String qyAuth;
    /**
     * Null until setToken is called; nothing in this class fills it.
     */
    private String token;
    private String openid;//User identification

    public String getOpenid() {
        return openid;
    }

    public String getQyAuth() {
        return qyAuth;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setQyAuth(String qyAuth) {
        this.qyAuth = qyAuth;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
