/*
 * Holds one machine entry with cover, name, int price, room id and int status, and turns the
 * status code into a display label.
 */
package com.valrelio.wawaji.model.bean;

public class Machine {

    private String cover;
    private String name;
    private int price;
    private String room_id;
    private int status;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status 1 gives the idle label "空闲"; every other value, including 0 and codes such as 2 or 7,
     * gives the occupied label "占用".
     */
    public String getStatusName() {
        return status == 1 ? "空闲" : "占用";
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
