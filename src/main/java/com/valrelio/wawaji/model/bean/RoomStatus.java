/*
 * Serializable snapshot of a room's current player, status code, watch count and watcher list,
 * with watch fields named like those in RoomDetail.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;
import java.util.List;

public class RoomStatus implements Serializable {

    private Player player;
    private int status;
    /**
     * Kept apart from watches and never checked against its size.
     */
    private int watch_count;
    private List<Watcher> watches;

    public Player getPlayer() {
        return player;
    }

    public int getStatus() {
        return status;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public List<Watcher> getWatches() {
        return watches;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    public void setWatches(List<Watcher> watches) {
        this.watches = watches;
    }
}
