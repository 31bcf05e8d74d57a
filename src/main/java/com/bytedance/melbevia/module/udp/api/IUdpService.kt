/*
 * Service contract: start with an address and tag, end without arguments; init is deprecated.
 */
package com.bytedance.melbevia.module.udp.api

import com.bytedance.melbevia.framework.module.spi.IService

interface IUdpService : IService{

    fun startManually(address : String, tag : String)

    fun endManually()

    @Deprecated("280版本后不需要接入方手动调用")
    fun init()

}
