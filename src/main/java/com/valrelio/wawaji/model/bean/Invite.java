/*
 * Holds one invite record: registration time as a string, a toy count, a nickname and an avatar,
 * with capitalized field names mirrored in the setter parameters.
 */
package com.valrelio.wawaji.model.bean;

public class Invite {

    private String RegTime;
    /**
     * Toys is the only numeric field; RegTime stays a string, so nothing here parses it as a date.
     */
    private int Toys;
    private String Nickname;
    private String Avatar;

    public String getAvatar() {
        return Avatar;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getRegTime() {
        return RegTime;
    }

    public int getToys() {
        return Toys;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public void setRegTime(String RegTime) {
        this.RegTime = RegTime;
    }

    public void setToys(int Toys) {
        this.Toys = Toys;
    }

}
