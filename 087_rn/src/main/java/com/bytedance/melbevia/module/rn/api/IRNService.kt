/*
 * Declares the contract a module service offers to game code for RN pages and windows, face
 * checks, config and activity-notice queries, and events sent to RN. Most calls take the calling
 * Activity and deliver results through a listener or callback parameter. Only the two
 * appOpenMarketUrl overloads and closeRNWindow return a value, a Boolean.
 */
package com.bytedance.melbevia.module.rn.api

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.bytedance.melbevia.framework.module.spi.IService
import com.bytedance.melbevia.module.rn.api.model.GmUploadInfo
import com.bytedance.melbevia.sdk.module.bridge.ICommonBridgeInterface

/**
 * Every member is abstract, so an implementation must supply all of them.
 */
interface IRNService : IService {

    fun appOpenMarketUrl(gameActivity: Activity, url: String): Boolean;

    /**
     * Same as the overload above, but also takes an inGameId and an IRNPageListener.
     */
    fun appOpenMarketUrl(gameActivity: Activity, url: String, inGameId: String, listener: IRNPageListener): Boolean;

    /**
     * Windows are named by a windowToken string, the same kind of value sendEventToRN takes.
     */
    fun closeRNWindow(gameActivity: Activity, windowToken: String, listener: WindowListener): Boolean;

    fun gameWarDidFinish(context: Activity);

    fun gameHomeDidLoadWithRoleId(gameActivity: Activity, info: GmUploadInfo);

    fun initBundlePackages(gameActivity: Activity);

    fun openPage(context: Activity, bundle: Bundle);

    fun openFaceVerify(gameActivity: Activity, type: String, listener: IActivityListener);

    fun openFaceCheck(gameActivity: Activity, type: String, listener: IMarketListener);

    fun queryConfigValueByKey(gameActivity: Activity, url: String, callback: IConfigLoadListener);

    fun queryActivityNotifyByType(gameActivity: Activity, type: String, callback: IConfigLoadListener);

    fun queryActivityNotifyById(gameActivity: Activity, id: String, callback: IConfigLoadListener);

    fun queryActivityNotify(gameActivity: Activity, callback: IConfigLoadListener);

    /**
     * params is a single String, so the caller must flatten any structured data into it.
     */
    fun sendEventToRN(gameActivity: Activity, eventName: String, params: String, windowToken: String);

    fun getSceneData(gameActivity: Activity, type: String, listener: ScenseDataListener);

    /**
     * Takes no Activity, unlike most members.
     */
    fun registerRNUnityNotificationListener(listener: IUnityNotificationListener);

    fun registerRNAPI(commonBridge: ICommonBridgeInterface);

    fun fetchActivityUrlById(id: String, markets: IMarketListener);

    fun invitationPreBind(gameActivity: Activity);

    fun updateGameConfig(gameActivity: Activity, info: GmUploadInfo);

    fun notifyIconClickSceneDid(gameActivity: Activity);

    /**
     * Takes a plain Context rather than an Activity.
     */
    fun copyCommonBundle(context : Context);
}
