/*
 * Holds one won toy as received, plus a local selection flag. Only checked has a setter, so every
 * other field comes from the parsed data.
 */
package com.valrelio.wawaji.model.bean;

/**
 * A won toy that can be shipped or exchanged (ship/apply "games"). toy_status 0 is in stock,
 * 1 out of stock. checked is the row's local selection and starts false.
 */
public class Game {

    private String id;
    private String name;
    private String pic;
    private String time;
    private int price;
    private int toy_status;
    private boolean checked;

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

    public int getPrice() {
        return price;
    }

    public int getToy_status() {
        return toy_status;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Nothing here resets checked, so a reused Game keeps its selection.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
