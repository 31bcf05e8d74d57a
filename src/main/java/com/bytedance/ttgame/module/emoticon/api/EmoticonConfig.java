/*
 * Carries the player's role and server ids that are passed to IEmoticonService.config.
 */
package com.bytedance.ttgame.module.emoticon.api;

public class EmoticonConfig {

    public String roleId;           // 角色id
    public String serverId;         // 服id
}
