package com.bytedance.ttgame.module.udp

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants

/** Where UdpService fetches its strategies: the gsdk server of the running config. */
class BaseUrlProvider private constructor() : () -> String {

    override fun invoke(): String = ChannelConstants.GSDK_SERVER_URL

    companion object {
        @JvmField
        val instance = BaseUrlProvider()
    }
}
