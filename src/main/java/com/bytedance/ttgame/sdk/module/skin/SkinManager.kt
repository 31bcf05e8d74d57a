/*
 * Keeps skin colours applied across the app's UI. Activities, dialog views and popup views are
 * registered into three separate lists, and each registration posts a first apply for its root
 * view. The notify methods later walk one list and reapply each entry using the given root id.
 * Every apply collects SkinView objects through SkinAttrSupport and calls apply on each. When
 * SkinConfig.color is empty, registration and the changeSkin methods do nothing, and init must run
 * before resourceManager or inflaterView is used.
 */
package com.bytedance.ttgame.sdk.module.skin

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ttgame.sdk.module.skin.attr.SkinAttrSupport
import com.bytedance.ttgame.sdk.module.skin.attr.SkinView
import com.bytedance.ttgame.sdk.module.skin.constants.SkinConfig
import java.util.LinkedList

object SkinManager {
    /**
     * 注册了换肤界面的 Activity 列表
     */
    private val mActivities: MutableList<Activity> = LinkedList()

    /**
     * 注册了换肤界面的 dialog view 列表
     */
    private val mDialogViews: MutableList<View> = LinkedList()

    /**
     * 注册了换肤界面的 popup view 列表
     */
    private val mPopupViews: MutableList<View> = LinkedList()

    private var mContext: Context? = null

    /**
     * A null context is ignored and leaves any earlier context in place; otherwise only the
     * application context is kept, not the Activity passed in.
     */
    fun init(context: Context?) {
        if (context != null) {
            mContext = context.applicationContext
        }
    }

    /**
     * 获取当前资源管理类 ResourceManager
     */
    val resourceManager: ResourceManager
        get() {
            // Throws NullPointerException if init has not stored a context; a new ResourceManager
            // is built on every read, so it uses SkinConfig.color as it is at that moment.
            val res = mContext!!.resources
            val pkgName = mContext!!.packageName
            return ResourceManager(res, pkgName, SkinConfig.color)
        }

    /**
     * 为界面 Activity 创建 View
     */
    fun inflaterView(inflater: LayoutInflater, container: ViewGroup?, name: String?, activity: Activity?): View? {
        var view: View? = null
        // Returns null without inflating when the activity is null or finishing; otherwise
        // inflates the layout chosen by getLayout without attaching it to container, and only if
        // that yields null falls back to getOriginLayout.
        if (activity != null && !activity.isFinishing) {
            val layout = resourceManager.getLayout(name)
            view = inflater.inflate(layout, container, false)
            if (view == null) {
                val originLayout = resourceManager.getOriginLayout(name)
                view = inflater.inflate(originLayout, container, false)
            }
        }
        return view
    }

    /**
     * 为界面 Activity 创建 View（不带父容器）
     */
    fun inflaterView(name: String?, activity: Activity?): View? {
        var view: View? = null
        if (activity != null && !activity.isFinishing) {
            val layout = resourceManager.getLayout(name)
            // Same fallback as the overload above, but inflating with a null root means the root
            // element's layout parameters from the XML are not applied.
            view = LayoutInflater.from(activity).inflate(layout, null)
            if (view == null) {
                val originLayout = resourceManager.getOriginLayout(name)
                view = LayoutInflater.from(activity).inflate(originLayout, null)
            }
        }
        return view
    }

    /**
     * 换肤，一次性换肤，不保存皮肤状态
     *
     * @param resId 换肤界面根 View 的 id
     */
    fun changeSkin(activity: Activity?, resId: Int) {
        if (SkinConfig.color.isEmpty()) {
            // no skin data so no need to apply
            return
        }
        // The activity is only checked here; the reapply then covers every registered activity,
        // not just this one.
        if (activity == null || activity.isFinishing) return
        notifyChangedListeners(resId)
    }

    /**
     * 对 Dialog 进行换肤
     */
    fun changeSkinDialog(resId: Int) {
        if (SkinConfig.color.isEmpty()) {
            // no skin data so no need to apply
            return
        }
        notifyChangedListenersForDialog(resId)
    }

    /**
     * 对 Popup 进行换肤
     */
    fun changeSkinPopupWindow(resId: Int) {
        if (SkinConfig.color.isEmpty()) {
            // no skin data so no need to apply
            return
        }
        notifyChangedListenersForPopupWindow(resId)
    }

    /**
     * 通知所有注册的 Activity 重新换肤
     */
    fun removeAnySkin(resId: Int) {
        // Unlike changeSkin, this skips the empty-colour check, so every registered activity is
        // reapplied even with no skin data.
        notifyChangedListeners(resId)
    }

    /**
     * 通知换肤界面 Activity 更新状态
     */
    fun apply(activity: Activity?, resId: Int) {
        val skinViews = SkinAttrSupport.getSkinViews(activity, resId)
        for (skinView in skinViews) {
            skinView.apply()
        }
    }

    /**
     * 通知换肤界面 Dialog 更新状态
     */
    fun applyDialogView(view: View?, resId: Int) {
        val skinViews = SkinAttrSupport.getSkinViewsFromDialog(view, resId)
        for (skinView in skinViews) {
            skinView.apply()
        }
    }

    /**
     * 通知换肤界面 Popup 更新状态
     */
    fun applyPopupView(view: View?, resId: Int) {
        val skinViews = SkinAttrSupport.getSkinViewsFromPopupWindow(view, resId)
        for (skinView in skinViews) {
            skinView.apply()
        }
    }

    /**
     * 使用皮肤注册
     *
     * @param activity 需要换肤的 Activity
     */
    fun register(activity: Activity?, resId: Int) {
        // auto apply skin
        if (SkinConfig.color.isEmpty()) {
            // no skin data so no need to apply
            return
        }
        if (activity == null || activity.isFinishing) return
        Log.w("{gsdk_skin}", "register activity")
        // The activity is kept even when resId finds no root view; in that case nothing is applied
        // now, but later notifications still reach it.
        mActivities.add(activity)
        val rootView = activity.findViewById<View>(resId)
        if (rootView != null) {
            // Posting defers the first apply to the root view's message queue, so it runs after
            // register returns.
            rootView.post { apply(activity, resId) }
        }
    }

    /**
     * 使用皮肤注册
     *
     * @param view 需要换肤的 Dialog View
     */
    fun registerDialogView(context: Context?, view: View?, resId: Int) {
        if (SkinConfig.color.isEmpty()) {
            // no skin data so no need to apply
            return
        }
        // The context must be an Activity that is not finishing, but only the dialog view itself
        // is stored.
        if (view == null || context !is Activity || context.isFinishing) return
        Log.w("{gsdk_skin}", "register dialog view")
        mDialogViews.add(view)
        val rootView = view.findViewById<View>(resId)
        if (rootView != null) {
            rootView.post { applyDialogView(view, resId) }
        }
    }

    /**
     * 使用皮肤注册
     *
     * @param view 需要换肤的 Popup View
     */
    fun registerPopupView(view: View, resId: Int) {
        if (SkinConfig.color.isEmpty()) {
            // no skin data so no need to apply
            return
        }
        // There is no finishing check here, so a popup view is registered whenever skin data
        // exists.
        Log.w("{gsdk_skin}", "register popup view")
        mPopupViews.add(view)
        val rootView = view.findViewById<View>(resId)
        if (rootView != null) {
            rootView.post { applyPopupView(view, resId) }
        }
    }

    /**
     * 反注册所有的换肤界面
     */
    fun unregisterAll() {
        mActivities.clear()
        mDialogViews.clear()
        mPopupViews.clear()
    }

    /**
     * 不再使用此 Activity
     */
    fun unregister(activity: Activity?) {
        // Removes only the first matching entry, so an activity registered twice stays in the list
        // once.
        mActivities.remove(activity)
    }

    /**
     * 不再使用此 dialog view
     */
    fun unregisterDialogView(view: View?) {
        mDialogViews.remove(view)
    }

    /**
     * 不再使用此 popup view
     */
    fun unregisterPopupView(view: View?) {
        mPopupViews.remove(view)
    }

    fun notifyChangedListeners(resId: Int) {
        // Uses the same resId for every registered activity, so each needs its skin root under
        // that id.
        for (activity in mActivities) {
            apply(activity, resId)
        }
    }

    fun notifyChangedListenersForDialog(resId: Int) {
        for (dialogView in mDialogViews) {
            applyDialogView(dialogView, resId)
        }
    }

    fun notifyChangedListenersForPopupWindow(resId: Int) {
        for (popupView in mPopupViews) {
            applyPopupView(popupView, resId)
        }
    }

    /**
     * 手动重换肤 View（重新创建的 view 需要手动重换肤）
     */
    fun injectSkin(view: View?) {
        // Skips both the empty-colour check and registration, so the view is reskinned once now
        // and is not reached by later notifications unless it sits under a registered root.
        val skinViews: MutableList<SkinView> = ArrayList()
        SkinAttrSupport.addSkinViews(view, skinViews)
        for (skinView in skinViews) {
            skinView.apply()
        }
    }
}
