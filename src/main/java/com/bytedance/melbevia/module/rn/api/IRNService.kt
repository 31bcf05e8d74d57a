/*
 * Declares the contract of a service, extending IService, that opens, shows, hides and closes RN
 * windows and pages and queries activity and config data for a calling Activity. Most operations
 * return Unit and report results through a listener interface. Only closeRNWindow and the
 * appOpenMarketUrl overloads return a Boolean. Windows are addressed by a windowId string.
 */
package com.bytedance.melbevia.module.rn.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.bytedance.melbevia.framework.module.spi.IService
import com.bytedance.melbevia.module.rn.api.model.GmUploadInfo
import com.bytedance.melbevia.module.rn.api.model.RNWindow
import com.bytedance.melbevia.sdk.module.bridge.ICommonBridgeInterface

interface IRNService : IService {

    /**
     * Read-only to callers: the interface exposes no way to change the list directly.
     */
    val openWindowList : List<RNWindow>

    var rNDebug: Boolean

    fun initBundlePackages(activity: Activity)

    fun popAllWindow(activity: Activity)

    fun queryActivityNotify(activity: Activity, listener: IConfigLoadListener)

    fun queryConfigValueByKey(activity: Activity, key: String, listener: IConfigLoadListener)

    fun gameHomeDidLoadWithRoleId(activity: Activity, uploadInfo: GmUploadInfo)

    fun notifyIconClickSceneDid(activity: Activity)

    fun openPage(activity: Activity, bundle: Bundle)

    /**
     * Three overloads share this name. This one takes only the url, the other two add an id and an
     * IRNPageListener, and one of those also takes a data map.
     */
    fun appOpenMarketUrl(
        activity: Activity,
        url: String,
    ): Boolean

    fun appOpenMarketUrl(
        activity: Activity,
        url: String,
        id: String,
        data: Map<String, Any>,
        listener: IRNPageListener
    ): Boolean

    fun appOpenMarketUrl(
        activity: Activity,
        url: String,
        id: String,
        listener: IRNPageListener
    ): Boolean

    fun copyCommonBundle(context: Context)

    fun showRNWindow(activity: Activity, windowId: String, listener: IWindowOperationListener)

    fun hideRNWindow(activity: Activity, windowId: String, listener: IWindowOperationListener)

    /**
     * Show and hide report only through IWindowOperationListener. Close takes a WindowListener and
     * also returns a Boolean.
     */
    fun closeRNWindow(activity: Activity, windowId: String, listener: WindowListener) : Boolean

    fun startBind(activity: Activity, listener: IRNPageListener)

    /**
     * params is a String, so callers must encode any structured payload as text before sending.
     */
    fun sendEventToRN(activity: Activity, eventName: String, params: String, windowId: String)

    fun gameWarDidFinish(activity: Activity)

    /**
     * One of the few calls here without an Activity. The result arrives only through
     * IMarketListener.
     */
    fun fetchActivityUrlById(id: String, listener: IMarketListener)

    fun invitationPreBind(activity: Activity)

    fun openFaceVerify(activity: Activity, buttonId: String, listener: IActivityListener)

    fun openFaceCheck(activity: Activity, buttonId: String, listener: IMarketListener)

    fun registerRNAPI(JsApi: ICommonBridgeInterface)

    fun updateGameConfig(activity: Activity, uploadInfo: GmUploadInfo)

    fun registerRNUnityNotificationListener(listener: IUnityNotificationListener)

    fun getSceneData(activity: Activity, key: String, listener: ScenseDataListener)

    /**
     * Both this method and queryActivityNotifyById are overloaded, and the overloads differ only
     * in the listener type, IConfigLoadListener or IQueryNotifyListener. The declared type of the
     * listener argument selects which one is called.
     */
    fun queryActivityNotifyByType(activity: Activity, type: String, listener: IConfigLoadListener)

    fun queryActivityNotifyById(activity: Activity, id: String, listener: IConfigLoadListener)

    fun queryActivityNotifyByType(activity: Activity, type: String, listener: IQueryNotifyListener)

    fun queryActivityNotifyById(activity: Activity, id: String, listener: IQueryNotifyListener)


}
