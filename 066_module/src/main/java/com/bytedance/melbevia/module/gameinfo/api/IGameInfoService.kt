/*
 * Module API for fetching role and server lists and pinging servers; each fetch reports through a
 * GetGameInfoCallback, whose onSuccess carries possibly null data and whose onFail carries a
 * GameInfoError.
 */
package com.bytedance.melbevia.module.gameinfo.api

import com.bytedance.melbevia.framework.module.spi.IModuleApi

interface IGameInfoService : IModuleApi {

    fun getRoleList(callback: GetGameInfoCallback<RoleList>?)

    fun getServerList(gameVersion: String?, callback: GetGameInfoCallback<ServerList>?)

    fun getServerAndRoleList(gameVersion: String?, callback: GetGameInfoCallback<ServerRoleList>?)

    fun pingServerList(serverList: List<ServerInfo>?, callback: IPingServerCallback?)

    /**
     * Returns its result directly instead of through a callback.
     */
    fun pingMethod(domain: String, count: Int, timeout: Int): String

    public interface GetGameInfoCallback<T> {
        fun onSuccess(gameInfo: T?)

        fun onFail(error: GameInfoError?)
    }

}
