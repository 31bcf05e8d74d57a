package com.bytedance.ttgame.sdk.module.skin

import android.content.res.Resources

/**
 * Finds the skinned twin of a resource: the resource of the same name with "_<color>" appended
 * (e.g. layout "gsdk_base_dialog_red"), or the resource itself when the skin has no twin of it.
 */
class ResourceManager(private val resources: Resources, private val pkgName: String, private val color: String) {

    fun getLayout(name: String?): Int {
        val id = find(skinned(name), "layout")
        return if (id != 0) id else getOriginLayout(name)
    }

    fun getOriginLayout(name: String?): Int {
        return find(name, "layout")
    }

    fun getColor(name: String): Int? {
        val id = find(skinned(name), "color").takeIf { it != 0 } ?: find(name, "color")
        return if (id != 0) resources.getColor(id, null) else null
    }

    private fun skinned(name: String?): String? {
        return if (name == null || color.isEmpty()) name else name + "_" + color
    }

    private fun find(name: String?, type: String): Int {
        return if (name == null) 0 else resources.getIdentifier(name, type, pkgName)
    }
}
