/*
 * Serializable bean for one purchase option, holding a display name, a coin amount, an extra-coin
 * amount and a price, all set and read through plain getters and setters.
 */
package com.valrelio.game.wwj.sdkqingyuan.model.bean;

import java.io.Serializable;

public class Price implements Serializable {

    private String name;
    private int coin;
    private int extraCoin;
    /**
     * Stored as a float, the same type that PayModel.create takes for its price argument.
     */
    private float price;

    public int getCoin() {
        return coin;
    }

    public int getExtraCoin() {
        return extraCoin;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setExtraCoin(int extraCoin) {
        this.extraCoin = extraCoin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
