/*
 * Plain holder for a game start result: a gid string, an int power value and a url string.
 */
package com.valrelio.wawaji.model.bean;

public class GameStart {

    private String gid;
    private int power;
    private String url;

    public String getGid() {
        return gid;
    }

    public int getPower() {
        return power;
    }

    public String getUrl() {
        return url;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
