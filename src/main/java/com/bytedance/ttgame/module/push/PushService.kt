/*
 * Sets up remote push from the SDK config, then schedules, cancels and limits local notifications
 * through the Android AlarmManager. onInit runs first. It reads the "push" section into a
 * PushConfig for PushManager, then starts a settings fetch whose listener can change the
 * local-notification limit. Every add method shares the same steps. It checks
 * LocalNotifications.count() against that limit, gets the AlarmManager once, picks an id and
 * schedules through LocalNotifications. It then reports the id to the callback. Removal matches
 * the alarm by the request code derived from the same id.
 */
package com.bytedance.ttgame.module.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.melbevia.core.SdkConfig
import com.bytedance.ttgame.module.push.api.ILocalPushCallback
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.IPushService
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.module.push.api.PushInfo
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.utils.NumberUtils
import com.google.gson.Gson

import g.main.AppSettingsManager
import g.optional.push.LocalNotifications
import app.optional.push.PushManager

import java.util.Calendar
import java.util.UUID

import timber.log.Timber

class PushService : IPushService {

    companion object {
        const val TAG = "push_service"
        const val PUSH_SP_NAME = "tt_game_push"
        const val SETTINGS_ID = "GSDKPushSDK"
        const val KEY_ID = "id"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "text"
        const val KEY_TIME_INTERVAL = "time_interval"
        const val KEY_CALENDAR = "calendar"
        const val KEY_OPEN_URL = "open_url"
        const val KEY_EXTRA_STR = "extra_str"
    }

    /**
     * Fetched from the system the first time any add or remove method needs it. All later calls
     * reuse it.
     */
    private var mAlarmMgr: AlarmManager? = null
    /**
     * Starts at 6 and is overwritten whenever the settings listener reads "localPushMaxCount".
     * With the value 6, a seventh add fails while six are counted.
     */
    private var mLocalPushLimit : Int = 6
    /**
     * Appends to PushManager's callback collection. Adding the same callback twice adds it twice,
     * as far as this method goes.
     */
    override fun addPushCallback(callback: IPushCallback) {
        PushManager.getInstance().callbacks.add(callback)
    }

    private fun init(context: Context, pushConfig: PushConfig) {
        PushManager.getInstance().init(context, pushConfig)
    }

    fun onInit(app: Context?, sdkConfig: SdkConfig) {
        // A missing "push" key parses "{}". The safe call below also handles a null result from
        // Gson.
        val pushCfg = Gson().fromJson(sdkConfig.rawConfig.optString("push", "{}"), TTPushConfig::class.java)
        // With remote push disabled or the config unparsable, PushManager is never initialized.
        // The settings fetch below still runs.
        if (pushCfg?.enable == true) {
            val pushAppName = pushCfg.pushAppName
            val pushChannelId  = pushCfg.pushChannelId
            val pushChannelName = pushCfg.pushChannelName
            val pushBlackList  = pushCfg.pushBlackList
            val appOverseaHost = pushCfg.appOverseaHost
            //红点相关配置
            val showRedBadge =  pushCfg.redBadgeShow
            val showRedTimes = pushCfg.redMaxShowTimes
            val redBadgeStrategy = pushCfg.redShowStrategy


            val builder = PushConfig.Builder(pushAppName)
                    .pushAid(NumberUtils.getInteger(sdkConfig.appId, 0))
                    .applogChannel(sdkConfig.channel)
                    .pushChannelId(pushChannelId)
                    .pushChannelName(pushChannelName)
                    .awakenBlackList(pushBlackList)
                    .setAppOverseaHost(appOverseaHost);


            builder.showRedBadge(showRedBadge)
                    .showRedTime(showRedTimes)
                    .setRedBadgeStrategy(redBadgeStrategy)


            // Throws NullPointerException when push is enabled but app is null. In that case the
            // settings fetch is never reached.
            init(app!!, builder.build())
        }

        // Runs whether or not remote push was enabled. It is the only place the local-notification
        // limit gets updated.
        fetchSettings(app) // 拉配置
    }

    override fun addLocalNotification(title: String, body: String, timeInterval: Long, identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback) {
        // Every add method refuses with code -1004 once the count from LocalNotifications.count()
        // reaches the limit; nothing is scheduled in that case.
        if (LocalNotifications.count() >= mLocalPushLimit) {
            val errMsg = SdkCoreData.appContext.resources.getString(R.string.gsdk_local_push_limit_error)
            callback.onFail(-1004, errMsg)
            return
        }
        // Lazy lookup so the service is first fetched on first use.
        if (mAlarmMgr == null) {
            mAlarmMgr = SdkCoreData.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        // A null identifier gets a random UUID. A given identifier is used as is, so reusing one
        // schedules under the same id.
        val realId = identifier ?: UUID.randomUUID().toString()
        // timeInterval is in seconds. For example, 60 schedules the alarm 60000 ms after the
        // current elapsedRealtime, which keeps counting through sleep and ignores wall-clock
        // changes. The 0 passed later means a one-off alarm.
        LocalNotifications.scheduleElapsedRealtime(
                mAlarmMgr,
                SystemClock.elapsedRealtime() + timeInterval * 1000,
                realId,
                title,
                body,
                0,
                pushInfo
        )
        // The id reported here is the one removeLocalNotification needs later.
        callback.onSuccess(realId)
    }

    override fun addLocalNotification(title: String,
                                      body: String,
                                      calendar: Calendar,
                                      identifier: String?,
                                      pushInfo: PushInfo,
                                      callback: ILocalPushCallback) {
        if (LocalNotifications.count() >= mLocalPushLimit) {
            val errMsg = SdkCoreData.appContext.resources.getString(R.string.gsdk_local_push_limit_error)
            callback.onFail(-1004, errMsg)
            return
        }
        if (mAlarmMgr == null) {
            mAlarmMgr = SdkCoreData.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val realId = identifier ?: UUID.randomUUID().toString()
        // The calendar from LocalNotifications.firstOneOff replaces the caller's, and its time is
        // used both as the trigger and as the calendar handed to LocalNotifications.scheduleRtc.
        val calendarNew = LocalNotifications.firstOneOff(calendar)
        LocalNotifications.scheduleRtc(
                mAlarmMgr,
                calendarNew.timeInMillis,
                realId,
                title,
                body,
                0,
                calendarNew,
                pushInfo
        )
        callback.onSuccess(realId)
    }

    override fun addRepeatLocalNotification(title: String, body: String, timeInterval: Long, identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback) {
        if (LocalNotifications.count() >= mLocalPushLimit) {
            val errMsg = SdkCoreData.appContext.resources.getString(R.string.gsdk_local_push_limit_error)
            callback.onFail(-1004, errMsg)
            return
        }
        if (mAlarmMgr == null) {
            mAlarmMgr = SdkCoreData.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val realId = identifier ?: UUID.randomUUID().toString()
        // The repeat interval equals the first delay. For example, timeInterval 3600 fires first
        // 3600000 ms from now, then every 3600000 ms.
        LocalNotifications.scheduleElapsedRealtime(
                mAlarmMgr,
                SystemClock.elapsedRealtime() + timeInterval * 1000,
                realId,
                title,
                body,
                timeInterval * 1000,
                pushInfo
        )
        callback.onSuccess(realId)
    }

    override fun addRepeatDayLocalNotification(title: String,
                                               body: String,
                                               calendar: Calendar,
                                               identifier: String?,
                                               pushInfo: PushInfo,
                                               callback: ILocalPushCallback) {
        if (LocalNotifications.count() >= mLocalPushLimit) {
            val errMsg = SdkCoreData.appContext.resources.getString(R.string.gsdk_local_push_limit_error)
            callback.onFail(-1004, errMsg)
            return
        }
        if (mAlarmMgr == null) {
            mAlarmMgr = SdkCoreData.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val realId = identifier ?: UUID.randomUUID().toString()
        // Shadows the caller's calendar. From here on, calendar means the result of
        // LocalNotifications.firstDaily.
        val calendar = LocalNotifications.firstDaily(calendar)
        //时间已过则顺延到第二天
        val time = if (calendar.after(Calendar.getInstance())) {
            calendar.timeInMillis
        } else {
            calendar.timeInMillis + 86400000L
        }
        // The calendar passed here is the unshifted one, while the trigger time may be a day
        // later.
        LocalNotifications.scheduleRtc(
                mAlarmMgr,
                time,
                realId,
                title,
                body,
                86400000L,
                calendar,
                pushInfo
        )
        callback.onSuccess(realId)
    }

    override fun addRepeatWeekLocalNotification(title: String,
                                               body: String,
                                               calendar: Calendar,
                                               identifier: String?,
                                               pushInfo: PushInfo,
                                               callback: ILocalPushCallback) {
        if (LocalNotifications.count() >= mLocalPushLimit) {
            val errMsg = SdkCoreData.appContext.resources.getString(R.string.gsdk_local_push_limit_error)
            callback.onFail(-1004, errMsg)
            return
        }
        if (mAlarmMgr == null) {
            mAlarmMgr = SdkCoreData.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val realId = identifier ?: UUID.randomUUID().toString()
        // The caller's calendar is used directly, without a LocalNotifications.first* step. A past
        // time is moved forward by a single week, so a time more than a week old still lies in the
        // past.
        val time = if (calendar.after(Calendar.getInstance())) {
            calendar.timeInMillis
        } else {
            calendar.timeInMillis + 604800000L
        }
        LocalNotifications.scheduleRtc(
                mAlarmMgr,
                time,
                realId,
                title,
                body,
                604800000L,
                calendar,
                pushInfo
        )
        callback.onSuccess(realId)
    }

    override fun addRepeatMonthLocalNotification(type: Int, title: String, body: String, calendar: Calendar, identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback) {
        if (LocalNotifications.count() >= mLocalPushLimit) {
            val errMsg = SdkCoreData.appContext.resources.getString(R.string.gsdk_local_push_limit_error)
            callback.onFail(-1004, errMsg)
            return
        }
        if (mAlarmMgr == null) {
            mAlarmMgr = SdkCoreData.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        val realId = identifier ?: UUID.randomUUID().toString()
        // Type 1 repeats every 30 days (2592000000 ms); any other type repeats every 31 days
        // (2678400000 ms). The first trigger comes from LocalNotifications.firstMonthlyByDay or
        // LocalNotifications.firstMonthlyByWeekday and is not shifted here.
        if (type == 1) {
            val newCalendar = LocalNotifications.firstMonthlyByDay(calendar)
            LocalNotifications.scheduleRtc(
                    mAlarmMgr,
                    newCalendar.timeInMillis,
                    realId,
                    title,
                    body,
                    2592000000L,
                    newCalendar,
                    pushInfo
            )
        } else {
            val newCalendar = LocalNotifications.firstMonthlyByWeekday(calendar)
            LocalNotifications.scheduleRtc(
                    mAlarmMgr,
                    newCalendar.timeInMillis,
                    realId,
                    title,
                    body,
                    2678400000L,
                    newCalendar,
                    pushInfo
            )
        }
        callback.onSuccess(realId)
    }

    /**
     * Also obtains the AlarmManager lazily, because removal may be the first call made on this
     * service.
     */
    override fun removeLocalNotification(identifier: String) {
        if (mAlarmMgr == null) {
            mAlarmMgr = SdkCoreData.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        // FLAG_NO_CREATE returns null when no matching broadcast exists, so removing an unknown id
        // cancels nothing. The request code from LocalNotifications.requestCode(identifier) must
        // equal the one used when scheduling, or the alarm stays set.
        val intent = PendingIntent.getBroadcast(
                SdkCoreData.appContext,
                LocalNotifications.requestCode(identifier),
                Intent(SdkCoreData.appContext, AlarmReceiver::class.java),
                PendingIntent.FLAG_NO_CREATE)
        if (intent != null) {
            mAlarmMgr?.cancel(intent)
        }
        // Runs whether or not a pending broadcast was found, so the entry is dropped even if no
        // alarm matched.
        LocalNotifications.remove(identifier)
    }

    override fun removeAllLocalNotification() {
        // A null result removes nothing. Otherwise each key goes through removeLocalNotification,
        // cancelling its alarm and dropping its entry.
        val localNotifications = LocalNotifications.getAll()
        localNotifications?.forEach { (key, _) -> removeLocalNotification(key) }
    }

    /**
     * 拉配置
     */
    private fun fetchSettings(context: Context?) {
        // A null context skips both the update request and the listener registration, so the limit
        // keeps its current value.
        if (context == null) return
        AppSettingsManager.INSTANCE.updateSettings(context, false)
        // Each call registers a new listener. The listener only sets mLocalPushLimit, so later add
        // calls see the new value.
        AppSettingsManager.INSTANCE.registerListener { settingsData: SettingsData? ->
                    if (settingsData == null) {
                        return@registerListener
                    }

                    try {
                        val appSetting = settingsData.appSettings
                        val settings = appSetting.getJSONObject(SETTINGS_ID)
                        // getInt and getJSONObject throw when the key is missing or has the wrong
                        // type. The catch below logs the error, and the previous limit stays.
                        mLocalPushLimit = settings.getInt("localPushMaxCount")
                    } catch (e: Exception) {
                        Timber.tag(TAG).w(e.localizedMessage)
                    }
                }
    }
}
