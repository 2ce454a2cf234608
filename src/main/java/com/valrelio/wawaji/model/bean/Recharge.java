/*
 * Serializable pairing of the available Price options with the user's MyIndex summary, read and
 * written through plain accessors.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;
import java.util.List;

public class Recharge implements Serializable {

    private List<Price> prices;
    private MyIndex user;

    public List<Price> getPrices() {
        return prices;
    }

    public MyIndex getUser() {
        return user;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public void setUser(MyIndex user) {
        this.user = user;
    }
}
