/*
 * Serializable holder for one room's details: user summary, video, cover, price, machine, power
 * value and text, toy id, images, cards, status, watchers and watch count, a watch string, and
 * rank and recent play lists. Each accessor only reads or writes its own field, so nothing here
 * keeps related fields consistent with each other.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;
import java.util.List;

public class RoomDetail implements Serializable {

    private MyIndex user;
    private String video;
    /**
     * price and power are ints.
     */
    private int price;
    private String machine;
    private int power;
    /**
     * power_text is stored beside power as its own string; neither value is derived from the other
     * here.
     */
    private String power_text;
    private String cover;
    private String toy_id;
    /**
     * Holds image references as plain strings.
     */
    private List<String> images;
    private List<Card> cards;
    private int status;
    /**
     * watches and watch_count are set independently, so watch_count need not equal the size of
     * watches.
     */
    private List<Watcher> watches;
    private int watch_count;
    /**
     * watch is a single string, separate from both the watches list and the watch_count counter.
     */
    private String watch;
    private List<PlayRank> rank;
    private List<PlayRecent> recent;


    /**
     * List getters return the stored list itself, so a caller's changes show up in this object,
     * and they return null until the list is set.
     */
    public List<Card> getCards() {
        return cards;
    }

    public String getCover() {
        return cover;
    }

    public List<String> getImages() {
        return images;
    }

    public String getMachine() {
        return machine;
    }

    public int getPower() {
        return power;
    }

    public String getPower_text() {
        return power_text;
    }

    public int getPrice() {
        return price;
    }

    public List<PlayRank> getRank() {
        return rank;
    }

    public List<PlayRecent> getRecent() {
        return recent;
    }

    public int getStatus() {
        return status;
    }

    public String getToy_id() {
        return toy_id;
    }

    public MyIndex getUser() {
        return user;
    }

    public String getVideo() {
        return video;
    }

    public String getWatch() {
        return watch;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public List<Watcher> getWatches() {
        return watches;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPower_text(String power_text) {
        this.power_text = power_text;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(List<PlayRank> rank) {
        this.rank = rank;
    }

    public void setRecent(List<PlayRecent> recent) {
        this.recent = recent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToy_id(String toy_id) {
        this.toy_id = toy_id;
    }

    public void setUser(MyIndex user) {
        this.user = user;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    public void setWatches(List<Watcher> watches) {
        this.watches = watches;
    }


}
