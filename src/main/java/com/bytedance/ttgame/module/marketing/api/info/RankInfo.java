/*
 * Holds one role's entry in a rank as private fields behind getters, which nothing in the class
 * sets.
 */
package com.bytedance.ttgame.module.marketing.api.info;

/** A role's place in a rank. */
public class RankInfo {
    private String sdkOpenId;
    private String roleId;
    private String roleName;
    private int serverId;
    private String playUrl;
    /**
     * An int here, while RoleRankInfo keeps its value as a long.
     */
    private int value;
    /**
     * The rank position is its own field; the class does not derive it from value.
     */
    private int rank;
    private String coverUrl;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getValue() {
        return value;
    }

    public int getRank() {
        return rank;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
