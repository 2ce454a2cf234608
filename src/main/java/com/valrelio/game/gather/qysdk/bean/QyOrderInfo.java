/*
 * Holds one order's data as plain strings, with no parsing or checking of any value. Code builds
 * it through one of the two static factories or through the setters. The short factory fills the
 * nine core fields, and the long one also fills price, count, balance, role level, server, vip and
 * description. Neither factory sets platformUid, so it stays null unless setPlatformUid is called.
 * toString prints every field for logging, with unset ones shown as null.
 */
package com.valrelio.game.gather.qysdk.bean;

@SuppressWarnings("unused")
public class QyOrderInfo {
    /**
     * Copied in by both factories; the class never reads or changes it except through its getter
     * and toString.
     */
    private String qyAuth;
    /**
     * Filled only through setPlatformUid; both factories leave it null.
     */
    private String platformUid;
    /**
     * Kept as text, so a value such as "6.00" is stored exactly as passed and any number format is
     * up to the caller.
     */
    private String amount;
    private String productName;
    private String productId;
    private String notifyUrl;
    private String appName;
    private String appUserName;
    private String appUserId;
    private String appOrderId;

    /**
     * This group, price through vip, is filled only by the long factory; after the short one they
     * read back null.
     */
    private String price;
    /**
     * Stored as text like amount, with no conversion to a number.
     */
    private String count;
    private String balance;
    private String productDesc;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;

    /**
     * Builds an order with the core fields only; price, count, balance, description, role level,
     * server id, server name and vip stay null, as does platformUid.
     */
    public static QyOrderInfo create(String qyAuth, String amount,String productName, String productId, String notifyUrl, String appName,
                                     String appUserName, String appUserId,String appOrderId){
        QyOrderInfo data = new QyOrderInfo();
        data.setQyAuth(qyAuth);
        data.setAmount(amount);
        data.setProductName(productName);
        data.setProductId(productId);
        data.setNotifyUrl(notifyUrl);
        data.setAppName(appName);
        data.setAppUserName(appUserName);
        data.setAppUserId(appUserId);
        data.setAppOrderId(appOrderId);
        return data;
    }

    /**
     * Takes the core fields in the same order as the short factory, then price, count, balance,
     * roleLevel, serverId, serverName, vip, and productDesc last. That last position differs from
     * the field order, where productDesc comes right after balance. All parameters are strings, so
     * swapping two adjacent arguments still compiles.
     */
    public static QyOrderInfo create(String qyAuth, String amount,String productName,String productId,String notifyUrl, String appName,
                                     String appUserName,String appUserId,String appOrderId,String price,String count,
                                     String balance,String roleLevel,String serverId,String serverName,String vip,String productDesc
    ){
        QyOrderInfo data = new QyOrderInfo();
        data.setQyAuth(qyAuth);
        data.setAmount(amount);
        data.setProductName(productName);
        data.setProductId(productId);
        data.setNotifyUrl(notifyUrl);
        data.setAppName(appName);
        data.setAppUserName(appUserName);
        data.setAppUserId(appUserId);
        data.setAppOrderId(appOrderId);
        data.setPrice(price);
        data.setCount(count);
        data.setBalance(balance);
        data.setRoleLevel(roleLevel);
        data.setServerId(serverId);
        data.setServerName(serverName);
        data.setVip(vip);
        data.setProductDesc(productDesc);

        return data;
    }




    public String getAmount() {
        return amount;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public String getBalance() {
        return balance;
    }

    public String getCount() {
        return count;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Returns null unless setPlatformUid ran, since no factory fills it.
     */
    public String getPlatformUid() {
        return platformUid;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getQyAuth() {
        return qyAuth;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPlatformUid(String platformUid) {
        this.platformUid = platformUid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQyAuth(String qyAuth) {
        this.qyAuth = qyAuth;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Wraps each value in single quotes, and a null field prints as vip='null', so null and the
     * string "null" look the same here.
     */
    @Override
    public String toString() {
        return "QyOrderInfo{" +
                "qyAuth='" + qyAuth + '\'' +
                ", platformUid='" + platformUid + '\'' +
                ", amount='" + amount + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", appUserName='" + appUserName + '\'' +
                ", appUserId='" + appUserId + '\'' +
                ", appOrderId='" + appOrderId + '\'' +
                ", price='" + price + '\'' +
                ", count='" + count + '\'' +
                ", balance='" + balance + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vip='" + vip + '\'' +
                '}';
    }

}
