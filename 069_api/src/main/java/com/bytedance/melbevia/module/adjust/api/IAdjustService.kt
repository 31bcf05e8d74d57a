/*
 * Declares a service contract extending IService for initialization, push tokens, opened URIs,
 * event reporting and ID lookup.
 */
package com.bytedance.melbevia.module.adjust.api

import android.content.Context
import android.net.Uri
import com.bytedance.melbevia.core.SdkConfig
import com.bytedance.melbevia.framework.module.spi.IService
import org.json.JSONObject

interface IAdjustService : IService {
    fun init(context: Context, config: SdkConfig)
    fun setPushToken(token : String, context: Context)
    fun appWillOpenUrl(uri: Uri, context: Context)
    /**
     * All three arguments are nullable, so implementations must handle a missing event, token or
     * params.
     */
    fun onEventWithAdjust(event: String?, token: String?, params: JSONObject?)
    fun getAdid(): String
}
