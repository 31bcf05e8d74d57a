package com.bytedance.melbevia.module.gameinfo.api

/**
 * Called once for each server pinged; isFinish is true on the last one.
 */
interface IPingServerCallback {
    fun onUpdatePing(serverInfo: ServerInfo, gameInfoError: GameInfoError, isFinish: Boolean)
}
