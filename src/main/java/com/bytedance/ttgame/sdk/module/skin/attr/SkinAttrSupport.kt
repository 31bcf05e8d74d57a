/*
 * Walks a view tree depth-first, parent before children, and wraps each view whose tag parses as a
 * skin tag in a SkinView; the three getters differ only in how they find the root.
 */
package com.bytedance.ttgame.sdk.module.skin.attr

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Collects the views under a root that carry a skin tag ("skin:<color name>:<attribute>").
 */
object SkinAttrSupport {
    private const val PREFIX = "skin:"

    fun getSkinViews(activity: Activity?, resId: Int): List<SkinView> {
        // A null activity or an unknown id gives a null root, so an empty list.
        return collect(activity?.findViewById(resId))
    }

    fun getSkinViewsFromDialog(view: View?, resId: Int): List<SkinView> {
        return collect(view?.findViewById(resId))
    }

    fun getSkinViewsFromPopupWindow(view: View?, resId: Int): List<SkinView> {
        return collect(view?.findViewById(resId))
    }

    fun addSkinViews(view: View?, skinViews: MutableList<SkinView>) {
        if (view == null) return
        // "skin:title_bg:background" loses the prefix and splits into two parts, giving one pair;
        // a tag with a missing or extra colon, or a tag that is not a String, adds nothing.
        val attrs = (view.tag as? String)?.takeIf { it.startsWith(PREFIX) }?.let { tag ->
            tag.removePrefix(PREFIX).split(":").takeIf { it.size == 2 }?.let { listOf(it[0] to it[1]) }
        }
        if (attrs != null) {
            skinViews.add(SkinView(view, attrs))
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                addSkinViews(view.getChildAt(i), skinViews)
            }
        }
    }

    private fun collect(root: View?): List<SkinView> {
        val skinViews: MutableList<SkinView> = ArrayList()
        addSkinViews(root, skinViews)
        return skinViews
    }
}
