package com.bytedance.ttgame.framework.module.spi

import android.content.Context
import com.bytedance.melbevia.core.SdkConfig

/**
 * Both fields are non-null; JvmField exposes them directly to Java.
 */
data class SubModuleContext(
    @JvmField
    val appContext: Context,
    @JvmField
    val sdkConfig: SdkConfig
)
