package com.bytedance.ttgame.sdk.module.skin.constants

/**
 * The skin in use: the text value of a SkinColor ("red", "purple"), or empty for none.
 */
object SkinConfig {
    var color: String = ""
}
