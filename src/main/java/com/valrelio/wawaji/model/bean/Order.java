/*
 * Groups one shipment order: its gifts, its product lines and its Ship record. ShipModelImpl
 * builds a list of these with Gson from the list value of the ship list response, so the field
 * names here and in the nested Ship and Product classes have to match the JSON keys.
 */
package com.valrelio.wawaji.model.bean;

import java.util.List;

public class Order {
    /**
     * Gson leaves a field null when its key is absent from the JSON, so gifts, list and ship can
     * each be null.
     */
    private List<Gift> gifts;
    private List<Product> list;
    private Ship ship;

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<Product> getList() {
        return list;
    }

    public Ship getShip() {
        return ship;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setList(List<Product> list) {
        this.list = list;
    }

    public void setShip(Ship ship) {
        this.ship = ship;
    }

    /**
     * Shipment record with express company, express number, ship id and a status code that
     * getStatusName turns into a label.
     */
    public static class Ship {

        private String e_com;
        private String e_no;
        private String ship_id;
        private int status;

        public String getE_com() {
            return e_com;
        }

        public String getE_no() {
            return e_no;
        }

        public String getShip_id() {
            return ship_id;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Codes 1 to 5 map to failed "失败", in storage "寄存中", exchanged "已兑换", shipment requested
         * "已申请发货" and shipped "已发货"; any other code, such as 0 or 6, gives unknown "未知". Each
         * matched branch returns at once, so the mix of if and else-if still yields a single
         * label, e.g. status 4 returns "已申请发货".
         */
        public String getStatusName(){
            if(status==1){
                return "失败";
            }else if(status==2){
                return "寄存中";
            }if(status==3){
                return "已兑换";
            }if(status==4){
                return "已申请发货";
            }else if(status==5){
                return "已发货";
            }
            return "未知";
        }

        public void setE_com(String e_com) {
            this.e_com = e_com;
        }

        public void setE_no(String e_no) {
            this.e_no = e_no;
        }

        public void setShip_id(String ship_id) {
            this.ship_id = ship_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One product line with amount, id, name, picture, price, time string and toy_status code.
     */
    public static class Product{
        private int amount;
        private String id;
        private String name;
        private String pic;
        /**
         * price is a float, so a value such as 9.9 keeps its fraction, though only to float
         * precision.
         */
        private float price;
        private String time;
        private int toy_status;

        public int getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public float getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public int getToy_status() {
            return toy_status;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setToy_status(int toy_status) {
            this.toy_status = toy_status;
        }
    }
}
