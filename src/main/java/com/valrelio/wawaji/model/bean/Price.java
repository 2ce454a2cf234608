/*
 * Serializable price option with a coin amount, an extra coin amount, a name and a float price;
 * Recharge carries a list of these.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class Price implements Serializable{

    private int coin;
    /**
     * No method here combines extraCoin with coin; callers read each one separately.
     */
    private int extraCoin;
    private String name;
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
