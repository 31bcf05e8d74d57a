/*
 * Declares the push service contract: registering IPushCallback listeners, scheduling local
 * notifications once or on a repeat, and cancelling them by identifier or all at once. Each
 * scheduling call reports its result through an ILocalPushCallback.
 */
package com.bytedance.ttgame.module.push.api

import com.bytedance.melbevia.framework.module.spi.IService

import java.util.Calendar

interface IPushService : IService {

    fun addPushCallback(callback: IPushCallback)

    /**
     * The overloads differ in timing, taking either a Long timeInterval or a Calendar. The
     * identifier may be null, while ILocalPushCallback.onSuccess always receives a non-null one.
     */
    fun addLocalNotification(title: String, body: String, timeInterval: Long,
                             identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback)

    fun addLocalNotification(title: String, body: String, calendar: Calendar,
                             identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback)

    fun addRepeatLocalNotification(title: String, body: String, timeInterval: Long,
                                   identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback)

    fun addRepeatDayLocalNotification(title: String, body: String, calendar: Calendar,
                                      identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback)

    fun addRepeatWeekLocalNotification(title: String, body: String, calendar: Calendar,
                                       identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback)

    /**
     * This is the only scheduling method that takes an extra type argument.
     */
    fun addRepeatMonthLocalNotification(type: Int, title: String, body: String, calendar: Calendar,
                                        identifier: String?, pushInfo: PushInfo, callback: ILocalPushCallback)

    fun removeLocalNotification(identifier: String)

    fun removeAllLocalNotification()

}
