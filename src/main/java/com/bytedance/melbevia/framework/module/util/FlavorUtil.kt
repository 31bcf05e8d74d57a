package com.bytedance.melbevia.framework.module.util

/*
 * The flavor this SDK is built as: the overseas (i18n) one, whose account module is 026 and whose
 * hosts are the *.primary.example / *.americas.example ones.
 */

fun isCnFlavor(): Boolean = false

fun isI18nFlavor(): Boolean = !isCnFlavor()
