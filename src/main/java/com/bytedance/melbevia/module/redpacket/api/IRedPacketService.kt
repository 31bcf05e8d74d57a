package com.bytedance.melbevia.module.redpacket.api

import com.bytedance.melbevia.framework.module.spi.IService

/**
 * Extends IService; relateRedPacket takes no input and hands no result back to its caller.
 */
interface IRedPacketService: IService {
    /**
     * 关联红包码
     */
    fun relateRedPacket()
}
