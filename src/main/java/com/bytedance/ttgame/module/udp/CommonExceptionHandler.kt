/*
 * Logs and reports uncaught coroutine exceptions under a common prefix; as a context element keyed
 * by CoroutineExceptionHandler.Key, it takes effect once passed to a root launch.
 */
package com.bytedance.ttgame.module.udp

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import optional.udp.report
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

object CommonExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the localized message is sent, not the stack trace.
        Timber.tag("UdpService").i("common Exception!!!!: ${exception.localizedMessage}")
        SdkMonitorManager.report("common Exception!!!!: ${exception.localizedMessage}")
    }
}
