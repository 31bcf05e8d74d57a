/*
 * Defines two skin colors, each paired with a lowercase string value.
 */
package com.bytedance.melbevia.sdk.module.skin.constants

enum class SkinColor(val string: String) {
    RED("red"),
    PURPLE("purple")
}
