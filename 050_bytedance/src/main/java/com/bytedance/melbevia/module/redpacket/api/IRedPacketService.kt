package com.bytedance.melbevia.module.redpacket.api

import com.bytedance.melbevia.framework.module.spi.IModuleApi

/**
 * Extends IModuleApi; relateRedPacket takes no input and hands no result back to its caller.
 */
interface IRedPacketService: IModuleApi {
    /**
     * 关联红包码
     */
    fun relateRedPacket()
}
