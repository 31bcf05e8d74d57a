/*
 * A mutable bean describing one purchase: the game sets the product, currency, role and server
 * through setters, and each getter returns the last value stored. No setter checks its input, so
 * unset strings read as null and unset numbers as 0.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

/** What the game asks to buy, and for which player and role. */
@Keep
public class RocketPayInfo {
    private String sdkOpenId;
    private String productId;
    private String currency;
    private String roleId;
    private String roleName;
    /**
     * Kept as a string, unlike roleVipLevel, so the level is stored exactly as the game gives it,
     * with no parsing.
     */
    private String roleLevel;
    /**
     * A plain int, so an unset VIP level reads as 0 and cannot be told apart from a real level 0.
     */
    private int roleVipLevel;
    private String serverId;
    /**
     * Free-form text that is stored and returned unchanged; no length or format is enforced here.
     */
    private String extraInfo;
    private String activity;
    /**
     * An int with no range check; it reads 0 both when set to 0 and when never set.
     */
    private int goodType;
    /** The product's price in the currency's hundredths, once the order is made (pay logs). */
    private long amount;
    /** Milliseconds from the purchase's start to its end (pay logs). */
    private long duration;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getGoodType() {
        return goodType;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
