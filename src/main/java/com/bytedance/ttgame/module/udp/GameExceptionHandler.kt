/*
 * Logs and reports uncaught coroutine exceptions with a game prefix, which keeps them apart from
 * those reported under the common prefix.
 */
package com.bytedance.ttgame.module.udp

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import optional.udp.report
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

object GameExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // An exception without a message shows as null in the text.
        Timber.tag("UdpService").i("game Exception!!!!: ${exception.localizedMessage}")
        SdkMonitorManager.report("game Exception!!!!: ${exception.localizedMessage}")
    }
}
