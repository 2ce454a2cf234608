/*
 * Holds a gift list and a toy list and merges them into one Toy list.
 */
package com.valrelio.wawaji.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 娃娃
 *
 */
public class MyToys {

    private List<Gift> gifts;
    private List<Toy> list;

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<Toy> getList() {
        return list;
    }

    /**
     * Builds a new list on each call: each Gift becomes a Toy with name, pic, id and time copied
     * from gift name, cover, user gift id and creation time, status set to the in-storage label
     * "寄存中" and free set to true, and the toys from list follow after all gifts. A null list is
     * skipped, so two gifts and three toys give five items with the gifts first, and two nulls
     * give an empty list.
     */
    public List<Toy> getMixtureToys(){
        List<Toy> mixtureToys=new ArrayList<>();
        if (gifts!=null) {
            for (int i = 0; i < gifts.size(); i++) {
                Gift gift = gifts.get(i);
                Toy toy = new Toy();
                toy.setName(gift.getGiftName());
                toy.setPic(gift.getGiftCover());
                toy.setId(gift.getUserGiftId());
                toy.setTime(gift.getCreateAt());
                toy.setStatus("寄存中");
                toy.setFree(true);
                mixtureToys.add(toy);
            }
        }
        if (list!=null){
            mixtureToys.addAll(list);
        }
        return mixtureToys;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setList(List<Toy> list) {
        this.list = list;
    }


}
