/*
 * A plain holder that the caller fills through setters before a goods query. Each getter returns
 * the last value set; strings are null and doCurrencyAdapt is false until set. Nothing here checks
 * the values, so empty or null ids pass through unchanged.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

/** Whose goods to list: the player, the game server and the role. */
@Keep
public class QueryGoodsParams {
    private String sdkOpenId;
    private String serverId;
    private String roleId;
    private boolean doCurrencyAdapt;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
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

    public boolean isDoCurrencyAdapt() {
        return doCurrencyAdapt;
    }

    public void setDoCurrencyAdapt(boolean doCurrencyAdapt) {
        this.doCurrencyAdapt = doCurrencyAdapt;
    }
}
