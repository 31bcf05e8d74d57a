/*
 * Runs an age check with dialogs. A pass already stored by AgeGateNoUIManager skips the check.
 * Otherwise the server query supplies a timestamp in seconds, a window type, a limit age and a
 * cooling-period flag, and the matching dialog opens on the given Activity. Each dialog compares
 * the user's answer with the server time minus the limit age, stores the outcome and reports it
 * through IAgeGateCallback. A failed answer can offer one retry, governed by the shared
 * ageGateHaveReEnterChance flag, and a failed query offers a retry of the whole query.
 */
package account.tt_sdk_account

import android.app.Activity
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback
import java.util.Calendar
import kotlin.jvm.JvmStatic

object AgeGateWithUIManager {
    private const val LOG_TAG = "AgeGateWithUIManager"

    /**
     * These codes are matched against the server's windowType in judgeAgeGate. Codes 4 and 5 both
     * pass at once without a dialog.
     */
    private const val TYPE_DATE_SELECT = 1 // 日期选择
    private const val TYPE_AGE_CONFIRM = 2 // 普通年龄门
    private const val TYPE_YEAR_SELECT = 3 // 年份选择
    private const val TYPE_CHECK_BOX_CHECKED = 4 //常驻 checkbox 勾选态
    private const val TYPE_CHECK_BOX_UNCHECKED = 5 //常驻 checkbox 非勾选态


    /**
     * 年龄门接口
     */
    @JvmStatic
    fun ageGateWithUI(activity: Activity?, callback: IAgeGateCallback?) {
        SdkLogger.debug(LOG_TAG, "ageGateWithUI -> activity:$activity, callback:$callback")
        //判断当前是否已经通过年龄门
        if (AgeGateNoUIManager.queryAgeGateNoUI()) {
            SdkLogger.debug(LOG_TAG, "ageGateWithUI -> current age gate status is true, so do nothing")
            //如果已通过年龄门，则回调年龄门通过
            callback?.onResult(true)
        } else {
            // 如果未通过年龄门，则进行 带ui 年龄门拉起
            judgeAgeGate(activity, callback)
        }
    }

    /**
     * 判断是否可以通过年龄门
     * 1、拿到服务端时间戳，如果失败，则弹出网络错误窗口供重试
     * 2、判断是否在风控期内，如果在，拉起未通过年龄门窗口
     * 3、如果不在风控期内，根据window_type，拉起对应的window
     *
     */
    private fun judgeAgeGate(activity: Activity?, callback: IAgeGateCallback?) {
        // Every result comes back through this anonymous callback. onSuccess picks a dialog and
        // onFail offers a network retry, so the IAgeGateCallback is answered only later, from a
        // dialog, except in the pass-through cases.
        AgeGateNoUIManager.judgeAgeGateNoUI(object : IAccountAgeGateCallback {

            override fun onSuccess(
                currentTimestamp: Long,
                windowType: Int,
                limitAge: Int,
                isInCoolingPeriod: Boolean
            ) {
                SdkLogger.debug(
                    LOG_TAG,
                    "ageGateWithUI -> onSuccess, currentTimestamp:$currentTimestamp, windowType:$windowType, limitAge:$limitAge, isInCoolingPeriod:$isInCoolingPeriod"
                )
                //判断此时是否在风控期内
                if (isInCoolingPeriod) {
                    //如果在风控期内，只弹未通过年龄门弹窗
                    SdkLogger.debug(LOG_TAG, "ageGateWithUI -> current is in cooling period")
                    // No re-enter flag or retry action is passed, so both take their defaults and
                    // the dialog offers only the exit button, which reports false.
                    showNotSatisfyAgeGateDialog(activity, limitAge, callback)
                } else {
                    //如果不在风控期内，则选择对应的 window type 拉取窗口
                    when (windowType) {
                        TYPE_DATE_SELECT -> showDateSelectDialog(
                            activity,
                            currentTimestamp,
                            limitAge,
                            callback
                        )
                        TYPE_AGE_CONFIRM -> showAgeConfirmDialog(
                            activity,
                            currentTimestamp,
                            limitAge,
                            callback
                        )
                        TYPE_YEAR_SELECT -> showYearSelectDialog(
                            activity,
                            currentTimestamp,
                            limitAge,
                            callback
                        )
                        TYPE_CHECK_BOX_CHECKED -> // 常驻式 checked 态
                            processCheckBoxType(callback)
                        TYPE_CHECK_BOX_UNCHECKED -> // 常驻式 unchecked 态
                            processCheckBoxType(callback)
                        else -> {
                            SdkLogger.debug(
                                LOG_TAG,
                                "ageGateWithUI -> window type is not match any type dialog, windowType:$windowType"
                            )
                            // An unrecognised window type is treated as a pass, but nothing is
                            // stored through modifyAgeGateNoUI, so the server is queried again on
                            // the next call.
                            callback?.onResult(true)
                        }
                    }
                }
            }

            // The code and message are only logged here. The user sees a generic retry dialog.
            override fun onFail(code: Int, message: String) {
                SdkLogger.debug(LOG_TAG, "ageGateWithUI -> onFail, code:$code, message:$message")
                // The retry in this dialog re-enters judgeAgeGate, so a failing network can cycle
                // through this dialog any number of times.
                showNetworkErrorDialog(activity, callback, code, message)
            }
        })
    }


    /**
     * This stores no status, so like the unknown-type case it passes without persisting anything.
     */
    private fun processCheckBoxType(callback: IAgeGateCallback?) {
        SdkLogger.debug(LOG_TAG, "processCheckBoxType")
        // 常驻式 checkBox 不弹窗，直接回调通过
        callback?.onResult(true)
    }

    /**
     * 显示年份选择窗口
     */
    private fun showYearSelectDialog(
        activity: Activity?,
        currentTimestamp: Long,
        limitAge: Int,
        callback: IAgeGateCallback?
    ) {
        SdkLogger.debug(LOG_TAG, "showYearSelectDialog")
        // With a null activity no dialog is created and the callback is never invoked. The same
        // holds for every dialog method below.
        activity?.let {
            val dialog = YearSelectDialog.create(it) { dialog ->
                dialog as YearSelectDialog
                val selectedYear = dialog.selectedYear
                if (selectedYear > 0) { //已选择年份
                    val currentDate = Calendar.getInstance().apply {
                        // The server timestamp is in seconds, and Calendar needs milliseconds. The
                        // year is read in the device's default time zone.
                        timeInMillis = currentTimestamp * 1000
                    }
                    val currentYear = currentDate.get(Calendar.YEAR)
                    // Only whole years are compared. With limitAge 18, a year exactly 18 before
                    // the current year passes and one 17 before fails, whatever the month or day.
                    if (selectedYear <= currentYear - limitAge) {
                        //选中年份不晚于当前年份减去限制年龄，说明可以通过，则回调成功
                        SdkLogger.debug(
                            LOG_TAG,
                            "showYearSelectDialog -> selectedYear:$selectedYear, currentYear:$currentYear, result:true"
                        )
                        AgeGateNoUIManager.modifyAgeGateNoUI(true)
                        callback?.onResult(true)
                    } else {
                        //如果大于，说明选中的是未通过的年份，则需要判断用户是否有重选机会，有则在弹窗中展示重试按钮
                        SdkLogger.debug(
                            LOG_TAG,
                            "showYearSelectDialog -> selectedYear:$selectedYear, currentYear:$currentYear, result:false"
                        )
                        // This is read before the failure dialog can clear it. A first failure
                        // sees true if a chance remains, and a failure after a retry sees false.
                        val result = AgeGateNoUIManager.ageGateHaveReEnterChance
                        //显示未通过年龄门弹窗
                        showNotSatisfyAgeGateDialog(
                            it,
                            limitAge,
                            callback,
                            result,
                            ::showYearSelectDialog
                        )
                        // The fail status is stored only once no retry is left. The first failure
                        // leaves the stored status untouched, so an app restart can still ask
                        // again.
                        if (!result) {
                            //如果没有重选机会，则记录未通过年龄门
                            AgeGateNoUIManager.modifyAgeGateNoUI(false)
                        }
                    }
                } else {
                    //如果selectedYear不大于0，说明未选择年份，则无任何操作
                    SdkLogger.debug(
                        LOG_TAG,
                        "showYearSelectDialog -> have not select year, selectedYear:$selectedYear"
                    )
                    // Returning here skips the dismiss below, so the year dialog stays open until
                    // a year is chosen.
                    return@create
                }
                // This dismisses the year dialog after the failure dialog has been shown on top of
                // it, leaving only the failure dialog.
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * 显示网络错误弹窗
     */
    private fun showNetworkErrorDialog(
        activity: Activity?,
        callback: IAgeGateCallback?,
        code: Int,
        message: String?
    ) {
        SdkLogger.debug(LOG_TAG, "showNetworkErrorDialog")
        activity?.let {
            val dialog = NetworkErrorDialog.create(it) { dialog ->
                SdkLogger.debug(LOG_TAG, "showNetworkErrorDialog -> click retry")
                dialog.dismiss()
                judgeAgeGate(activity, callback)
            }
            dialog.show()
        }
    }

    /**
     * 普通年龄门弹窗
     */
    private fun showAgeConfirmDialog(
        activity: Activity?,
        currentTimestamp: Long,
        limitAge: Int,
        callback: IAgeGateCallback?
    ) {
        SdkLogger.debug(LOG_TAG, "showAgeConfirmDialog, activity:$activity")
        activity?.let {
            // The lambda receives the dialog and a Boolean answer. The dialog is dismissed before
            // any follow-up dialog opens.
            val dialog = AgeConfirmDialog.create(it, limitAge) { dialog, result ->
                SdkLogger.debug(LOG_TAG, "showAgeConfirmDialog -> isOverAgeLimit:$result")
                dialog.dismiss()
                if (result) {
                    //如果选择了年龄门通过，则记录通过
                    AgeGateNoUIManager.modifyAgeGateNoUI(result)
                    callback?.onResult(true)
                } else {
                    //如果没有通过年龄门
                    //先判断此时是否有重选机会
                    val reEnterChance = AgeGateNoUIManager.ageGateHaveReEnterChance
                    //显示未通过年龄门弹窗
                    showNotSatisfyAgeGateDialog(
                        it,
                        limitAge,
                        callback,
                        reEnterChance,
                        ::showAgeConfirmDialog
                    )
                    // Same one-retry rule as the year and date dialogs: the stored value is false,
                    // and it is written only after the retry chance has been spent.
                    if (!reEnterChance) {//只有当前没有重选机会时，才记录未通过年龄门
                        AgeGateNoUIManager.modifyAgeGateNoUI(result)
                    }
                }
            }
            dialog.show()
        }
    }

    /**
     * 日期选择弹窗
     */
    private fun showDateSelectDialog(
        activity: Activity?,
        currentTimestamp: Long,
        limitAge: Int,
        callback: IAgeGateCallback?
    ) {
        SdkLogger.debug(LOG_TAG, "showDateSelectDialog, activity:$activity")
        activity?.let {
            val dialog = AgeGateDateDialog.create(it) { dialog ->
                dialog as AgeGateDateDialog
                // Both sides are reduced to whole seconds before comparing. The server value is
                // scaled up to milliseconds for Calendar, and the result is scaled back down.
                val selectedTimestamp = dialog.getSelectedTimestamp() / 1000
                val limitedTimestamp = getLimitedTimestamp(currentTimestamp * 1000, limitAge) / 1000
                // A birth date on or before the cutoff passes, so someone whose limitAge birthday
                // falls exactly on the server's current day passes.
                if (selectedTimestamp <= limitedTimestamp) {
                    SdkLogger.debug(
                        LOG_TAG,
                        "showDateSelectDialog -> selectedTimestamp:$selectedTimestamp, limitedTimestamp:$limitedTimestamp, result:true"
                    )
                    //选中日期不晚于限制日期，说明可以通过，则回调成功
                    AgeGateNoUIManager.modifyAgeGateNoUI(true)
                    callback?.onResult(true)
                } else {
                    SdkLogger.debug(
                        LOG_TAG,
                        "showDateSelectDialog -> selectedTimestamp:$selectedTimestamp, limitedTimestamp:$limitedTimestamp, result:false"
                    )
                    //如果晚于限制日期，说明未通过，则需要判断用户是否有重选机会，有则在弹窗中展示重试按钮
                    val result = AgeGateNoUIManager.ageGateHaveReEnterChance
                    //显示未通过年龄门弹窗
                    showNotSatisfyAgeGateDialog(
                        it,
                        limitAge,
                        callback,
                        result,
                        ::showDateSelectDialog
                    )
                    if (!result) {
                        //如果没有重选机会，则记录未通过年龄门
                        AgeGateNoUIManager.modifyAgeGateNoUI(false)
                    }
                }
                // Unlike the year dialog, this dismisses in every branch, because a date is always
                // available from the picker.
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * 未通过年龄门提醒弹窗
     */
    private fun showNotSatisfyAgeGateDialog(
        activity: Activity?,
        limitAge: Int,
        callback: IAgeGateCallback?,
        hasReEnterChance: Boolean = false,    //控制重试按钮展示与否
        retryAction: ((Activity?, Long, Int, IAgeGateCallback?) -> Unit)? = null,//重试按钮点击事件回调，只有重试按钮存在时才会回调
    ) {
        SdkLogger.debug(LOG_TAG, "showNotSatisfyAgeGateDialog")
        activity?.let {
            val dialog =
                AgeNotSatisfyDialog.create(it, limitAge, hasReEnterChance) { dialog, reEnter ->
                    SdkLogger.debug(LOG_TAG, "showNotSatisfyAgeGateDialog -> isRetryButton:$reEnter")
                    if (reEnter) {    //点击了重试按钮
                        // The chance is cleared before retrying, so the reopened dialog's next
                        // failure reads false, offers no retry and stores the fail status.
                        AgeGateNoUIManager.ageGateHaveReEnterChance = false
                        // The reopened dialog receives AgeGateNoUIManager.serverTimeStamp rather
                        // than the timestamp the first dialog used. The reference passed in is one
                        // of the show methods, whose parameter list matches this type.
                        retryAction?.invoke(
                            activity,
                            AgeGateNoUIManager.serverTimeStamp,
                            limitAge,
                            callback
                        )
                    } else {   //点击了退出按钮
                        // Exiting is the only path that reports false to the caller.
                        callback?.onResult(false)
                        AccountLogger.sendAgeGateNotSatisfyDialogQuit()
                    }
                    dialog.dismiss()
                }
            dialog.show()
            // This event is sent each time the dialog is shown, including the cooling-period case.
            AccountLogger.sendAgeGateShowNotSatisfyDialog()
        }
    }

    /**
     * 将传入的时间戳减去限制年龄，获得处理后的时间戳
     */
    private fun getLimitedTimestamp(currentTimestamp: Long, limitAge: Int): Long {
        // The input here is in milliseconds, unlike the seconds used by the dialogs' server
        // timestamp.
        val currentDate = Calendar.getInstance().apply {
            timeInMillis = currentTimestamp
        }
        // Only year, month and day are set, so the time of day is kept. For example, with limitAge
        // 18 the cutoff is the same calendar day and time 18 years earlier. A leap day whose
        // target year is not a leap year rolls over to the next day under Calendar's default
        // lenient mode.
        currentDate.set(
            currentDate.get(Calendar.YEAR) - limitAge,
            currentDate.get(Calendar.MONTH),
            currentDate.get(Calendar.DATE)
        )
        return currentDate.timeInMillis
    }

}
