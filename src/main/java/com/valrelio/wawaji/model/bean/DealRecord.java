/*
 * Read-only view of one record: three strings with getters but no setters or constructor.
 */
package com.valrelio.wawaji.model.bean;

/**
 * One coin record of my/coins. amount is shown as sent, sign included ("+600", "-20").
 */
public class DealRecord {

    private String title;
    private String time;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
