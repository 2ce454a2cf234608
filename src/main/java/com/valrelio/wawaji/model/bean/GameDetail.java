/*
 * Holds the detail of one won toy and turns its numeric status into a display word.
 */
package com.valrelio.wawaji.model.bean;

/**
 * One won toy of game/detail. id is a String because it is shown as text.
 */
public class GameDetail {

    private String id;
    private String name;
    private String pic;
    private String time;
    private int amount;
    private int price;
    private int status;
    private String e_no;
    private String e_com;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getE_no() {
        return e_no;
    }

    public String getE_com() {
        return e_com;
    }

    /**
     * The same words as Order.Ship.getStatusName.
     */
    public String getStatusName() {
        // Statuses 1 to 5 each map to one word; 0, negatives and anything above 5 fall to the
        // default "未知". For example, status 4 gives "已申请发货".
        switch (status) {
            case 1:
                return "失败";
            case 2:
                return "寄存中";
            case 3:
                return "已兑换";
            case 4:
                return "已申请发货";
            case 5:
                return "已发货";
            default:
                return "未知";
        }
    }
}
