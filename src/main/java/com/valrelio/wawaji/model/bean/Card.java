/*
 * Serializable holder for a card record with an expiry value, a left count, a times count and a
 * type code, read and written through plain accessors.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class Card implements Serializable{

    /**
     * expire is a long while the three counters are ints, so it can hold values beyond the int
     * range.
     */
    private long expire;
    private int left;
    private int times;
    private int type;

    public long getExpire() {
        return expire;
    }

    public int getLeft() {
        return left;
    }

    public int getTimes() {
        return times;
    }

    public int getType() {
        return type;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setType(int type) {
        this.type = type;
    }
}
