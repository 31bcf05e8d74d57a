/*
 * Each list request sends the sdk open id from IGameSdkConfigService, and the timeout overloads
 * also send a RequestContext. answer() turns every response into exactly one onSuccess or onFail.
 * Pings of a list run one server after another inside a single background executor task. Each
 * result is reported as a copy of the server's ServerInfo whose time field holds the measurement.
 * The Retrofit api is built lazily on first use and then shared by all requests.
 */
package com.bytedance.melbevia.module.gameinfo

import com.bytedance.melbevia.module.gameinfo.api.GameInfoError
import com.bytedance.melbevia.module.gameinfo.api.IGameInfoService
import com.bytedance.melbevia.module.gameinfo.api.IPingServerCallback
import com.bytedance.melbevia.module.gameinfo.api.RoleList
import com.bytedance.melbevia.module.gameinfo.api.ServerInfo
import com.bytedance.melbevia.module.gameinfo.api.ServerList
import com.bytedance.melbevia.module.gameinfo.api.ServerRoleList
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttnet.http.RequestContext
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Game info: the zones and servers of a game version and the roles of the signed-in account come
 * from the gsdk server; a ping times the way to each server's ping address ("host:port" by a TCP
 * connect, a bare host by InetAddress.isReachable) on a background thread. Time-outs are seconds.
 */
class GameInfoService : IGameInfoService {

    /**
     * The api is built on first access, so the Retrofit service must be registered by then;
     * otherwise the !! throws.
     */
    private val api: GameInfoApi by lazy {
        ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(GameInfoApi::class.java)
    }

    override fun getServerList(gameVersion: String?, callback: IGameInfoService.GetGameInfoCallback<ServerList?>?) {
        // Without a timeout the context is null and the network client's defaults apply.
        api.zoneList(gameVersion, sdkOpenId(), null).enqueue(answer(callback))
    }

    override fun getServerList(gameVersion: String?, callback: IGameInfoService.GetGameInfoCallback<ServerList?>?, timeout: Double) {
        api.zoneList(gameVersion, sdkOpenId(), context(timeout)).enqueue(answer(callback))
    }

    override fun getServerAndRoleList(gameVersion: String?, callback: IGameInfoService.GetGameInfoCallback<ServerRoleList?>?) {
        api.serverAndRoleList(gameVersion, sdkOpenId(), null).enqueue(answer(callback))
    }

    override fun getServerAndRoleList(gameVersion: String?, callback: IGameInfoService.GetGameInfoCallback<ServerRoleList?>?, timeout: Double) {
        api.serverAndRoleList(gameVersion, sdkOpenId(), context(timeout)).enqueue(answer(callback))
    }

    override fun getRoleList(callback: IGameInfoService.GetGameInfoCallback<RoleList?>?) {
        api.roleList(sdkOpenId(), null).enqueue(answer(callback))
    }

    override fun getRoleList(callback: IGameInfoService.GetGameInfoCallback<RoleList?>?, timeout: Double) {
        api.roleList(sdkOpenId(), context(timeout)).enqueue(answer(callback))
    }

    override fun pingServerList(serverList: List<ServerInfo?>?, callback: IPingServerCallback?) {
        // Defaults to a 3-second limit for each server.
        pingServerList(serverList, callback, PING_TIMEOUT_SECONDS)
    }

    /** Each server's answer carries its time in ms (-1 when it was not reached). */
    override fun pingServerList(serverList: List<ServerInfo?>?, callback: IPingServerCallback?, timeout: Double) {
        // Null entries and a null list are dropped before the task starts, so indexes and isFinish
        // count only real servers. An empty list produces no callback at all.
        val servers = serverList.orEmpty().filterNotNull()
        ModuleManager.getService(IMainInternalService::class.java)!!
            .getExecutor(IMainInternalService.SchedulerType.BACKGROUND).execute {
                servers.forEachIndexed { index, server ->
                    val time = ping(server.pingAddr, (timeout * 1000).toInt())
                    val error = if (time >= 0) GameInfoError(0, "success")
                    else GameInfoError(PING_FAILED, "ping ${server.pingAddr} failed")
                    // isFinish is true only for the last index. copy keeps every other field and
                    // sets time, which is -1 when the server was not reached.
                    callback?.onUpdatePing(server.copy(time = time), error, index == servers.size - 1)
                }
            }
    }

    /** Pings domain count times, each within timeout seconds: the mean time in ms, or "-1". */
    override fun pingMethod(domain: String, count: Int, timeout: Int): String {
        // This timeout is whole seconds. Failed attempts (-1) are dropped, so a count of 0 or all
        // failures gives "-1".
        val times = (1..count).map { ping(domain, timeout * 1000) }.filter { it >= 0 }
        // The integer mean truncates: 10 ms and 13 ms average to 11.
        return if (times.isEmpty()) "-1" else (times.sum() / times.size).toString()
    }

    private fun ping(address: String, timeoutMs: Int): Int {
        // A blank address is never tried, so a server without ping_addr reports -1 at once.
        if (address.isBlank()) {
            return -1
        }
        // Only the text after the last colon is the port. A colon at index 0, or no colon, sends
        // the whole string to isReachable as a host.
        val colon = address.lastIndexOf(':')
        val start = System.nanoTime()
        val reached = try {
            if (colon > 0) {
                Socket().use {
                    // A non-numeric port throws NumberFormatException, which the catch turns into
                    // an unreached server. use closes the socket even when connect throws.
                    it.connect(InetSocketAddress(address.substring(0, colon), address.substring(colon + 1).toInt()), timeoutMs)
                }
                true
            } else {
                // isReachable answers false on time-out instead of throwing, so both branches
                // yield a plain reached flag.
                InetAddress.getByName(address).isReachable(timeoutMs)
            }
        } catch (e: Exception) {
            false
        }
        // The elapsed time includes name resolution, because start is taken before it; 2,500,000
        // ns becomes 2 ms.
        return if (reached) ((System.nanoTime() - start) / 1_000_000).toInt() else -1
    }

    /**
     * uniqueId is read again for each request rather than cached; the !! throws if the config
     * service is not registered.
     */
    private fun sdkOpenId(): String? =
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId

    private fun context(timeout: Double): RequestContext {
        val context = RequestContext()
        // One value serves connect, read and write: 2.5 s sets each to 2500 ms, and fractions of a
        // millisecond are truncated.
        val ms = (timeout * 1000).toLong()
        context.timeout_connect = ms
        context.timeout_read = ms
        context.timeout_write = ms
        return context
    }

    /**
     * Maps one Retrofit answer to one callback call. A null callback drops the result, but the
     * request still runs.
     */
    private fun <T> answer(callback: IGameInfoService.GetGameInfoCallback<T?>?): Callback<GameInfoResponse<T>> =
        object : Callback<GameInfoResponse<T>> {
            override fun onResponse(call: Call<GameInfoResponse<T>>, response: SsResponse<GameInfoResponse<T>>) {
                val body = response.body()
                when {
                    // When no body was parsed, the HTTP status becomes the error code, so a 500
                    // status gives code 500 and "server answered 500".
                    body == null -> callback?.onFail(GameInfoError(response.code(), "server answered ${response.code()}"))
                    // A server error code is passed through with the server's message. Code 0 with
                    // null data still goes to onSuccess.
                    body.code != 0 -> callback?.onFail(GameInfoError(body.code, body.message))
                    else -> callback?.onSuccess(body.data)
                }
            }

            override fun onFailure(call: Call<GameInfoResponse<T>>, throwable: Throwable) {
                // Transport failures report -1 with the exception's text.
                callback?.onFail(GameInfoError(NETWORK_ERROR, throwable.toString()))
            }
        }

    private companion object {
        const val PING_TIMEOUT_SECONDS = 3.0
        const val NETWORK_ERROR = -1
        /**
         * This is the error code of each unreached server in pingServerList, where code 0 marks a
         * reached server.
         */
        const val PING_FAILED = -2
    }
}
