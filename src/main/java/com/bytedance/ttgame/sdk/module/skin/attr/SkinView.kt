package com.bytedance.ttgame.sdk.module.skin.attr

import android.view.View
import android.widget.TextView
import com.bytedance.ttgame.sdk.module.skin.SkinManager

/**
 * A view that takes the skin, with the attributes its tag names: the tag
 * "skin:<color name>:<attribute>" (attribute "background" or "textColor") gives that attribute the
 * skin's twin of the colour.
 */
class SkinView(val view: View, private val attrs: List<Pair<String, String>>) {

    fun apply() {
        val resourceManager = SkinManager.resourceManager
        for ((name, attr) in attrs) {
            val color = resourceManager.getColor(name) ?: continue
            when (attr) {
                "background" -> view.setBackgroundColor(color)
                "textColor" -> (view as? TextView)?.setTextColor(color)
            }
        }
    }
}
