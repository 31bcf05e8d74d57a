/*
 * Ties skinning of the host activity to the fragment: subclasses call onCreateView(resId) to
 * register, and onDestroyView unregisters.
 */
package com.bytedance.ttgame.sdk.module.ui

import androidx.fragment.app.Fragment
import com.bytedance.ttgame.sdk.module.skin.SkinManager

open class BaseFragment:Fragment() {

    fun onCreateView(resId: Int) {
        SkinManager.register(activity,resId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        SkinManager.unregister(activity)
    }
}
