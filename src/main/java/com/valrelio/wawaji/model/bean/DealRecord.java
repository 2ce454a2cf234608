package com.valrelio.wawaji.model.bean;

/**
 * One coin record of my/coins.
 */
public class DealRecord {

    private String title;
    private String time;
    private int amount;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getAmount() {
        return amount;
    }
}
