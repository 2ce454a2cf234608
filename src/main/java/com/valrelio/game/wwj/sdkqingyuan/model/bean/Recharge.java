/*
 * Serializable bean that pairs a list of Price options with a User. Each field is returned as the
 * same reference it was set to, and is null until it is set.
 */
package com.valrelio.game.wwj.sdkqingyuan.model.bean;

import java.io.Serializable;
import java.util.List;

public class Recharge implements Serializable {

    private List<Price> prices;
    private User user;

    public List<Price> getPrices() {
        return prices;
    }

    public User getUser() {
        return user;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
