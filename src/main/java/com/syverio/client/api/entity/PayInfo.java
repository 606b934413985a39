/*
 * One order as the game places it: the player and role, the product, the amounts in the
 * smallest currency unit and the game's own trade number.
 */
package com.syverio.client.api.entity;

import org.json.JSONObject;

/**
 * A plain holder: parseJson and the setters store values as given, with no checks, and the getters
 * return them unchanged.
 */
public class PayInfo {

    private String uid;
    private String productId;
    private String productName;
    private String productDesc;
    private String productUnit;
    /**
     * The price, quantity and amounts are ints, so fractional values from JSON are rounded in
     * parseJson.
     */
    private int productUnitPrice;
    private int productQuantity;
    /**
     * totalAmount and payAmount are set on their own; nothing here ties either one to
     * productUnitPrice times productQuantity, or to each other.
     */
    private int totalAmount;
    private int payAmount;
    private String currencyName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String serverId;
    private String zoneId;
    private String partyName;
    /**
     * Kept as a string, like the role fields, so any text the game sends is passed on unchanged.
     */
    private String virtualCurrencyBalance;
    private String customInfo;
    private String gameTradeNo;

    /**
     * Reads the same names as JSON keys; a missing key leaves its field unset, and amounts are
     * rounded to the nearest whole unit.
     */
    public static PayInfo parseJson(JSONObject json) {
        // A new instance is made on each call; the JSON object is only read.
        PayInfo info = new PayInfo();
        // optString with a null fallback gives null for a missing key. It turns a value of another
        // type into its text, so a number 7 arrives as "7".
        info.setUid(json.optString("uid", null));
        info.setProductId(json.optString("productId", null));
        info.setProductName(json.optString("productName", null));
        info.setProductDesc(json.optString("productDesc", null));
        info.setProductUnit(json.optString("productUnit", null));
        // optDouble gives 0 for a missing or unparsable key and also parses numeric strings.
        // Math.round rounds halves up, so 5.5 becomes 6 and -2.5 becomes -2.
        info.setProductUnitPrice((int) Math.round(json.optDouble("productUnitPrice", 0)));
        // The cast from the long that Math.round returns keeps only the low 32 bits, so a value of
        // 3000000000 becomes -1294967296.
        info.setProductQuantity((int) Math.round(json.optDouble("productQuantity", 0)));
        // totalAmount goes through the same default, rounding and cast as the other three ints.
        info.setTotalAmount((int) Math.round(json.optDouble("totalAmount", 0)));
        // For a JSON such as {"payAmount":300,"productName":"gems"}, payAmount is 300 and every
        // other number field is 0.
        info.setPayAmount((int) Math.round(json.optDouble("payAmount", 0)));
        info.setCurrencyName(json.optString("currencyName", null));
        info.setRoleId(json.optString("roleId", null));
        info.setRoleName(json.optString("roleName", null));
        info.setRoleLevel(json.optString("roleLevel", null));
        info.setRoleVipLevel(json.optString("roleVipLevel", null));
        info.setServerId(json.optString("serverId", null));
        info.setZoneId(json.optString("zoneId", null));
        info.setPartyName(json.optString("partyName", null));
        info.setVirtualCurrencyBalance(json.optString("virtualCurrencyBalance", null));
        info.setCustomInfo(json.optString("customInfo", null));
        info.setGameTradeNo(json.optString("gameTradeNo", null));
        return info;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The setters accept null, which is how parseJson records a missing key.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public int getProductUnitPrice() {
        return productUnitPrice;
    }

    public void setProductUnitPrice(int productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    /**
     * No check against the unit price and quantity is made here either.
     */
    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVirtualCurrencyBalance() {
        return virtualCurrencyBalance;
    }

    public void setVirtualCurrencyBalance(String virtualCurrencyBalance) {
        this.virtualCurrencyBalance = virtualCurrencyBalance;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    /**
     * Each getter returns the stored reference, which is null for any string field that was never
     * set.
     */
    public String getGameTradeNo() {
        return gameTradeNo;
    }

    public void setGameTradeNo(String gameTradeNo) {
        this.gameTradeNo = gameTradeNo;
    }
}
