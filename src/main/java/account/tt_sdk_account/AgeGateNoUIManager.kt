/*
 * Keeps the no-UI age gate verdict and a cooling period start time in the shared "tt_game"
 * preferences, and decides on request whether the user is still inside that cooling period.
 * judgeAgeGateNoUI fetches the server timestamp asynchronously and keeps it in memory through
 * processAgeGateParams. It then resolves the window type and age limit from cloud config, with
 * defaults replacing 0, and reports through the callback. modifyAgeGateNoUI later records the
 * verdict; a failed verdict stamps the cooling start with the last server timestamp, so it opens a
 * cooling period only if a judge call has succeeded earlier in the same process.
 */
package account.tt_sdk_account

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.sdk.module.account.agegate.IAgeGateApi
import com.bytedance.ttgame.sdk.module.account.agegate.ServerTimestampResponse
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants
import com.bytedance.retrofit2.Call as RetrofitCall
import com.bytedance.retrofit2.Callback as RetrofitCallback
import com.bytedance.retrofit2.SsResponse as RetrofitResponse
import kotlin.jvm.JvmStatic

/**
 * 无UI情况下的年龄验证管理：本地保存年龄验证状态和冷却期开始时间，
 * 并根据服务器时间戳和云控参数判断是否处于冷却期。
 */
object AgeGateNoUIManager {

    /**
     * Resolved on first use, so IMainInternalService must already be registered by then or the !!
     * throws. LatestLoginInfoManager opens the same "tt_game" file, so keys here must stay
     * distinct from its keys.
     */
    private val prefs: SharedPreferences by lazy {
        ModuleManager.getService(
            IMainInternalService::class.java
        )!!.appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE)
    }

    /**
     * 本地保存年龄验证相关数据使用的key
     */
    private const val AGE_GATE_COOLING_PERIOD_START_TIMESTAMP = "melbevia_age_gate_cooling_period_start_timestamp"  //拉去服务器时间戳符合冷却期的条件的开始时间
    /**
     * Read with a default of false, so a device that never recorded a verdict counts as not
     * passed.
     */
    private const val AGE_GATE_STATUS_KEY_NOUI = "melbevia_age_gate_status"   //年龄验证状态，默认是false（不满足要求）

    /**
     * Built on the first judge call against the GSDK server host and reused for every later
     * request.
     */
    private val retrofit: IRetrofit by lazy {
        ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(
                ChannelConstants.GSDK_SERVER_URL  //使用GSDK的host
            )
    }

    /**
     * 查询年龄验证的结果
     *
     * @return true 表示已通过年龄验证；false 表示未通过年龄验证（可能需要进行年龄验证）
     */
    @JvmStatic
    fun queryAgeGateNoUI(): Boolean {
        // Only a local read with no server check, so the value reflects the last modifyAgeGateNoUI
        // call on this device.
        val isPassAgeGate = prefs.getBoolean(AGE_GATE_STATUS_KEY_NOUI, false)  //默认没有通过年龄验证

        //年龄验证是否通过上报
        AccountLogger.sendAgeGateIsPassed(isPassAgeGate)

        return isPassAgeGate
    }

    /**
     * 修改年龄验证的结果
     *
     * @param status  true 表示已通过年龄验证；false 表示未通过年龄验证（可能需要进行年龄验证）
     */
    @JvmStatic
    fun modifyAgeGateNoUI(status: Boolean) {
        // apply() writes to disk in the background, but a following query in this process already
        // sees the new value.
        prefs.edit().putBoolean(AGE_GATE_STATUS_KEY_NOUI, status).apply()

        // A passed verdict clears the cooling period by storing 0, which isInCoolingPeriod treats
        // as no period. A failed verdict starts one at serverTimeStamp, e.g. 1000 after a
        // successful judge call, or stores 0 if no judge call has succeeded since the process
        // started.
        if (status) {
            //成功通过年龄验证，设置冷却时间开始时间为0
            setCoolingPeriodStart(0)
            SdkLogger.debug("AgeGateNoUIManager", "modifyAgeGate -> setAgeGateCoolingPeriodStartTimeStamp:0")
        } else {
            //未通过年龄验证，设置冷却时间开始时间为上次从服务器刷新的时间，如果上次时间戳不大于0，则设置为0，即不在冷却时间
            if (serverTimeStamp > 0) {
                setCoolingPeriodStart(serverTimeStamp)
                SdkLogger.debug("AgeGateNoUIManager", "modifyAgeGate -> setAgeGateCoolingPeriodStartTimeStamp:$serverTimeStamp")
            } else {
                setCoolingPeriodStart(0)
                SdkLogger.debug("AgeGateNoUIManager", "modifyAgeGate -> setAgeGateCoolingPeriodStartTimeStamp:0")
            }
        }

        //年龄验证是否满足上报
        AccountLogger.sendAgeGateIsRequired(status)
    }

    /**
     * 请求服务器时间戳，并根据云控参数回调年龄验证参数以及是否处于冷却期
     *
     * @param callback 回调
     */
    @JvmStatic
    fun judgeAgeGateNoUI(callback: IAccountAgeGateCallback?) {

        SdkLogger.debug("AgeGateNoUIManager", "judgeAgeGate -> callback:${callback}")
        //1、请求接口到服务器上获取时间戳
        val api = retrofit.create(IAgeGateApi::class.java)
        // The request is queued, so this method returns at once and the callback fires later from
        // the network layer. A null callback is tolerated on every path.
        val call = api.serverTimestamp
        call.enqueue(object : RetrofitCallback<ServerTimestampResponse> {
            override fun onResponse(
                call: RetrofitCall<ServerTimestampResponse>?,
                httpResponse: RetrofitResponse<ServerTimestampResponse>?
            ) {

                SdkLogger.debug(
                    "AgeGateNoUIManager",
                    "judgeAgeGate -> getServerTimeStamp onResponse, response: ${httpResponse?.body()}"
                )

                // A missing body is reported with the same -3000 code as a transport failure,
                // using the localized network error text as the message.
                val responseData = httpResponse?.body()
                if (responseData == null) {

                    SdkLogger.debug(
                        "AgeGateNoUIManager",
                        "judgeAgeGate -> getServerTimeStamp fail, return data is null"
                    )

                    val networkErrorStr = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                        .getString(R.string.gsdk_account_network_error)

                    callback?.onFail(-3000, networkErrorStr)
                    return
                }

                // Only a successful response updates serverTimeStamp; failures leave the previous
                // value for modifyAgeGateNoUI to use.
                if (responseData.isSuccess) {
                    //2、执行后续步骤
                    processAgeGateParams(responseData.data.timestamp, callback)
                } else {

                    SdkLogger.debug(
                        "AgeGateNoUIManager",
                        "judgeAgeGate -> getServerTimeStamp fail, code:${responseData.code}, message:${responseData.message}"
                    )

                    //返回码表示失败
                    callback?.onFail(responseData.code, responseData.message)
                }
            }

            // Reached when the request itself fails; the message falls back to an empty string
            // when the throwable or its message is null.
            override fun onFailure(call: RetrofitCall<ServerTimestampResponse>?, t: Throwable?) {

                SdkLogger.debug(
                    "AgeGateNoUIManager",
                    "judgeAgeGate -> getServerTimeStamp onFailure, message: $t"
                )

                //服务端数据请求失败，没有timeStamp
                callback?.onFail(-3000, t?.message ?: "")
            }
        })
    }


    /////--------------------default strategy------------------

    /**
     * 获取年龄限制，
     * 云控值为0时使用默认值
     */
    @JvmStatic
    fun getAgeLimitWithDefaultStrategy(): Int {
        val ageLimit = getCloudAgeLimit()
        // A cloud value of 0 is replaced by the default, while -1 and any other value pass through
        // unchanged, e.g. age_limit 0 gives the default and 18 gives 18.
        return if (ageLimit == 0) {
            DefaultStrategyHelper.ageLimitDefaultStrategy()
        } else {
            ageLimit
        }
    }

    /**
     * 获取windowType，
     * 云控值为0时使用默认值
     */
    @JvmStatic
    fun getWindowTypeWithDefaultStrategy(): Int {
        // Same zero rule as the age limit: 0 becomes the default window type, and -1 is kept,
        // which getShouldShowAgeConfirmInfo and processAgeGateParams test for.
        val windowType = getCloudWindowType()
        return if (windowType == 0) {
            DefaultStrategyHelper.windowTypeDefaultStrategy()
        } else {
            windowType
        }
    }

    /**
     * Returns the raw cloud value with no default applied; isInCoolingPeriod relies on seeing raw
     * 0 and -1 values here.
     */
    private fun getCloudAgeLimit(): Int {
        val module = ModuleManager.getService(ICloudService::class.java)!!
        return module.fetchValue("age_limit") as Int
    }

    private fun getCloudWindowType(): Int {
        val module = ModuleManager.getService(ICloudService::class.java)!!
        return module.fetchValue("gate_type") as Int
    }

    /**
     * Raw cooling duration from cloud config. It is added directly to the stored start timestamp,
     * so it must use the same unit as the server timestamp.
     */
    private fun getCloudGateCd(): Int {
        val module = ModuleManager.getService(ICloudService::class.java)!!
        return module.fetchValue("gate_cd") as Int
    }

    //////-----------------------关于年龄验证界面 logic control----------------------------

    /**
     * 一个状态：调用界面后,界面年龄框的初始状态
     *
     * @return true 选中，false，未选中
     */
    @JvmStatic
    fun getCheckboxDefaultStatus(): Boolean {
        SdkLogger.debug(
            "AgeGateNoUIManager",
            "getCheckboxDefaultStatus"
        )

        val windowType = getWindowTypeWithDefaultStrategy()
        // Only a resolved window type of 4 pre-checks the box; every other value, including -1,
        // leaves it unchecked.
        val result = when (windowType) {
            4 -> {
                true
            }
            else -> false
        }

        SdkLogger.debug(
            "AgeGateNoUIManager",
            "getCheckboxDefaultStatus -> windowType:$windowType, result:$result"
        )

        return result
    }

    /**
     * 是否展示年龄验证提示相关的UI
     *
     * @return windowType（云控值为0时取默认值）为-1时返回false，否则返回true
     */
    @JvmStatic
    fun getShouldShowAgeConfirmInfo(): Boolean {

        SdkLogger.debug(
            "AgeGateNoUIManager",
            "getShouldShowAgeConfirmInfo"
        )

        // Only -1 hides the info. Because 0 is replaced by the default first, a cloud value of 0
        // shows it unless the default itself is -1.
        val windowType = getWindowTypeWithDefaultStrategy()
        val result = when (windowType) {
            -1 -> false
            else -> true
        }

        SdkLogger.debug(
            "AgeGateNoUIManager",
            "getShouldShowAgeConfirmInfo -> windowType:$windowType, result:$result"
        )

        return result
    }

    /**
     * 根据 当前时间、云控下发的gateCD ，判断是否在冷却时间内
     *
     * @return true 在冷却时间内；1、云控三项都为-1（未配置）时返回false；2、云控三项都为0时gateCD取默认值；3、冷却期开始时间不大于0时返回false，其余直接对比时间戳
     */
    private fun isInCoolingPeriod(currentTimestamp: Long): Boolean {

        val windowType = getCloudWindowType()
        val ageLimit = getCloudAgeLimit()
        val gateCD = getCloudGateCd()
        // This not-configured test uses raw cloud values, unlike processAgeGateParams, which tests
        // the defaulted ones. All three values must be -1 for the early false.
        if (windowType == -1 && ageLimit == -1 && gateCD == -1) {
            SdkLogger.debug(
                "AgeGateNoUIManager",
                "judgeIsInCoolingPeriod -> not configured, currentTimestamp:$currentTimestamp, windowTypeFromCloud:$windowType, ageLimitFromCloud:$ageLimit, gateCDFromCloud:$gateCD, result:false"
            )
            return false
        }

        // The default duration is used only when all three cloud values are 0. If only gate_cd is
        // 0, the duration stays 0, and the check below is then true only when the current time is
        // earlier than the start.
        val realGateCD = if (windowType==0 && ageLimit==0 && gateCD==0) {  //需要冷却时间的默认值
            DefaultStrategyHelper.gateCDDefaultStrategy()
        } else {
            gateCD
        }

        val coolingPeriodStartTimestamp = getCoolingPeriodStart()
        // The start must be positive and the end is exclusive: with start 1000 and duration 600,
        // current 1500 is inside and 1600 is not. A stored 0 from a passed verdict always yields
        // false.
        val result =
            (coolingPeriodStartTimestamp > 0) && (currentTimestamp < (coolingPeriodStartTimestamp + realGateCD))

        SdkLogger.debug(
            "AgeGateNoUIManager",
            "judgeIsInCoolingPeriod -> currentTimestamp:$currentTimestamp, coolingPeriodStartTimestamp:$coolingPeriodStartTimestamp, windowTypeFromCloud:$windowType, ageLimitFromCloud:$ageLimit, gateCDFromCloud:$gateCD, gateCD:$realGateCD, result:$result"
        )

        return result
    }

    /**
     * 处理年龄验证拉取到的时间戳的参数
     */
    private fun processAgeGateParams(timestamp: Long, callback: IAccountAgeGateCallback?) {

        // Stored before anything else so that a later modifyAgeGateNoUI(false) can use it as the
        // cooling start. serverTimeStamp lives only in memory and is 0 again after a process
        // restart.
        serverTimeStamp = timestamp

        //1、获取多个参数
        val windowType = getWindowTypeWithDefaultStrategy()
        val ageLimit = getAgeLimitWithDefaultStrategy()
        // When both resolved values are -1, the cooling check is skipped and reported as false;
        // otherwise isInCoolingPeriod reads the cloud values again, raw. The callback always gets
        // the resolved window type and age limit, not the raw ones.
        if (windowType == -1 && ageLimit == -1) {

            SdkLogger.debug(
                "AgeGateNoUIManager",
                "processAgeGateParams -> 1, windowType:$windowType, ageLimit:$ageLimit, isInCoolingPeriod:false"
            )

            AccountLogger.sendAgeGateIsInCD(false)

            //不在冷却期
            callback?.onSuccess(timestamp, windowType, ageLimit, false)

        } else {
            val isInCoolingPeriod = isInCoolingPeriod(timestamp)

            SdkLogger.debug(
                "AgeGateNoUIManager",
                "processAgeGateParams -> 2, windowType:$windowType, ageLimit:$ageLimit, isInCoolingPeriod:$isInCoolingPeriod"
            )

            AccountLogger.sendAgeGateIsInCD(isInCoolingPeriod)

            callback?.onSuccess(timestamp, windowType, ageLimit, isInCoolingPeriod)
        }
    }


    /////--------------------修饰内存值或者基本类型数据------------------

    /**
     * 设置年龄冷却期开始时间
     */
    private fun setCoolingPeriodStart(timestamp: Long) {
        // apply() makes the disk write asynchronous, but reads in this process see the new value
        // at once.
        prefs.edit()
            .putLong(AGE_GATE_COOLING_PERIOD_START_TIMESTAMP, timestamp).apply()
    }

    /**
     * 获取年龄冷却期开始时间戳
     */
    private fun getCoolingPeriodStart(): Long {
        // A missing key reads as 0, the same as an explicitly cleared period.
        return prefs.getLong(AGE_GATE_COOLING_PERIOD_START_TIMESTAMP, 0)
    }

    /////--------------------服务器下发的timestamp------------------

    /**
     * 最近一次从服务器获取到的时间戳，只保存在内存中
     */
    var serverTimeStamp = 0L

    /**
     * This key is separate from the verdict key. The getter defaults to true, so a user who never
     * had this value written still has a chance.
     */
    private const val KEY_AGE_GATE_HAVE_REENTER_CHANCE = "key_age_gate_have_reenter_chance"    //用户是否拥有重新输入年龄的机会

    /**
     * 用户是否拥有重新输入年龄的机会
     */
    var ageGateHaveReEnterChance: Boolean
        get() = prefs.getBoolean(KEY_AGE_GATE_HAVE_REENTER_CHANCE, true)  //要求默认值是true
        set(haveUsed) {
            // The given value is stored as is, so assigning false is what removes the chance.
            prefs.edit().putBoolean(KEY_AGE_GATE_HAVE_REENTER_CHANCE, haveUsed).apply()
        }
}
