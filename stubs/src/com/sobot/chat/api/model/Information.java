// Stand-in for com.sobot.chat.api.model.Information (Sobot's chat SDK, served by no registry
// here): what a chat is opened with.
package com.sobot.chat.api.model;

public class Information {

    private String appkey;
    private String color;
    private String uid;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
