/*
 * Declares asynchronous lookups of servers, roles, or both together for a game version, plus
 * pinging of servers. Each lookup has one overload without a timeout and one with an explicit
 * timeout. Results come back through a generic callback with a success path and a failure path.
 */
package com.bytedance.melbevia.module.gameinfo.api

import com.bytedance.melbevia.framework.module.spi.IService

interface IGameInfoService : IService {
    fun getServerList(gameVersion: String?, callback: GetGameInfoCallback<ServerList?>?)
    fun getServerList(gameVersion: String?, callback: GetGameInfoCallback<ServerList?>?, timeout: Double)
    fun getServerAndRoleList(gameVersion: String?, callback: GetGameInfoCallback<ServerRoleList?>?)
    fun getServerAndRoleList(gameVersion: String?, callback: GetGameInfoCallback<ServerRoleList?>?, timeout: Double)
    fun getRoleList(callback: GetGameInfoCallback<RoleList?>?)
    fun getRoleList(callback: GetGameInfoCallback<RoleList?>?, timeout: Double)
    fun pingServerList(serverList: List<ServerInfo?>?, callback: IPingServerCallback?)
    fun pingServerList(serverList: List<ServerInfo?>?, callback: IPingServerCallback?, timeout: Double)
    /**
     * This is the only method here that returns its result directly, as a String, instead of
     * through a callback.
     */
    fun pingMethod(domain: String, count: Int, timeout: Int): String
    /**
     * The list lookups share this callback, and both the result and the error it receives may be
     * null.
     */
    interface GetGameInfoCallback<T> {
        fun onSuccess(gameInfo: T?)
        fun onFail(error: GameInfoError?)
    }
}
