package com.bytedance.ttgame.framework.module.util

import com.bytedance.ttgame.framework.BuildConfig

/**
 * The SDK's flavor, as the framework was built: "i18n" (overseas) or "cn".
 */
fun isI18nFlavor(): Boolean = BuildConfig.FLAVOR == "i18n"
