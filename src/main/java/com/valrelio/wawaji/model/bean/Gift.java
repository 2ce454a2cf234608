/*
 * Describes one gift record: creation time, express company and number, cover, name and user gift
 * id as strings, plus a local checked flag. MyToys copies the name, cover, user gift id and
 * creation time into Toy items.
 */
package com.valrelio.wawaji.model.bean;

public class Gift {

    /**
     * Field names start with capitals because Gson, which fills Gift objects inside the Order
     * lists parsed in ShipModelImpl, matches JSON keys to field names exactly; renaming a field
     * stops that key from being filled.
     */
    private String CreateAt;
    private String ExpressCom;
    private String ExpressNo;
    private String GiftCover;
    private String GiftName;
    private String UserGiftId;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked; //是否选中

    public String getCreateAt() {
        return CreateAt;
    }

    public String getExpressCom() {
        return ExpressCom;
    }

    public String getExpressNo() {
        return ExpressNo;
    }

    public String getGiftCover() {
        return GiftCover;
    }

    public String getGiftName() {
        return GiftName;
    }

    public String getUserGiftId() {
        return UserGiftId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreateAt(String CreateAt) {
        this.CreateAt = CreateAt;
    }

    public void setExpressCom(String ExpressCom) {
        this.ExpressCom = ExpressCom;
    }

    public void setExpressNo(String ExpressNo) {
        this.ExpressNo = ExpressNo;
    }

    public void setGiftCover(String GiftCover) {
        this.GiftCover = GiftCover;
    }

    public void setGiftName(String GiftName) {
        this.GiftName = GiftName;
    }

    public void setUserGiftId(String UserGiftId) {
        this.UserGiftId = UserGiftId;
    }
}
