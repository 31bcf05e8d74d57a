/*
 * Mutable holder of an order's fields, read and written through plain getters and setters that
 * neither check, copy nor convert, so a value comes back exactly as it was set, null included.
 * Nothing is synchronized, so fill an instance before handing it to another thread.
 */
package com.bytedance.ttgame.channel.pay.entity;

/**
 * The fields of an order to create (OrderDataSource sends them; unset ones are left out).
 */
public class OrderParams {
    private String sdkOpenId;
    private String purchaseId;
    private String purchaseScene;
    private String channelId;
    private String productId;
    /**
     * Primitive fields such as ts start at 0, so a zero read back cannot be told apart from a
     * value that was never set.
     */
    private long ts;
    private String serverId;
    private String roleId;
    private String roleName;
    /**
     * roleLevel is a String while roleVipLevel below is an int, and converting between the two is
     * left to the caller.
     */
    private String roleLevel;
    private int roleVipLevel;
    private String os;
    private String deviceId;
    private String extraInfo;
    private String activity;
    /**
     * A long here, whereas the price in OrderResponse.OrderData is an int; keep that in mind when
     * comparing or copying the two.
     */
    private long actuallyPrice;
    private String actuallyCurrency;
    /**
     * Starts false and, like the other primitive fields, has no null state.
     */
    private boolean qrcode;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseScene() {
        return purchaseScene;
    }

    public void setPurchaseScene(String purchaseScene) {
        this.purchaseScene = purchaseScene;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns the stored long as is; no clock is read here.
     */
    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public long getActuallyPrice() {
        return actuallyPrice;
    }

    public String getActuallyCurrency() {
        return actuallyCurrency;
    }

    public void setActuallyCurrency(String actuallyCurrency) {
        this.actuallyCurrency = actuallyCurrency;
    }

    public boolean isQrcode() {
        return qrcode;
    }
}
