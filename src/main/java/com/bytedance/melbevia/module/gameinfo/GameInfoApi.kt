/*
 * Three GET calls on the gsdk server, each answered as a GameInfoResponse that wraps a different
 * payload. GameInfoService creates this interface on the gsdk URL and enqueues the returned Call.
 * The RequestContext travels as extra info rather than as a query parameter.
 */
package com.bytedance.melbevia.module.gameinfo

import com.bytedance.melbevia.module.gameinfo.api.RoleList
import com.bytedance.melbevia.module.gameinfo.api.ServerList
import com.bytedance.melbevia.module.gameinfo.api.ServerRoleList
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttnet.http.RequestContext

/**
 * The game's zones, servers and the account's roles, on the gsdk host. A RequestContext, when
 * given, carries the caller's time-out.
 */
interface GameInfoApi {

    /**
     * Only the zone and server-and-role calls take game_version; role_list is scoped by
     * sdk_open_id alone.
     */
    @GET("gsdk/game/zone_list")
    fun zoneList(@Query("game_version") gameVersion: String?, @Query("sdk_open_id") sdkOpenId: String?,
                 @ExtraInfo context: RequestContext?): Call<GameInfoResponse<ServerList>>

    @GET("gsdk/game/role_list")
    fun roleList(@Query("sdk_open_id") sdkOpenId: String?,
                 @ExtraInfo context: RequestContext?): Call<GameInfoResponse<RoleList>>

    @GET("gsdk/game/server_role_list")
    fun serverAndRoleList(@Query("game_version") gameVersion: String?, @Query("sdk_open_id") sdkOpenId: String?,
                          @ExtraInfo context: RequestContext?): Call<GameInfoResponse<ServerRoleList>>
}
