package com.bytedance.ttgame.module.live.api;

/** The game role a live call is made for. */
public class RoleInfo {
    private final String roleId;
    private final int serverId;

    public RoleInfo(String roleId, int serverId) {
        this.roleId = roleId;
        this.serverId = serverId;
    }
}
