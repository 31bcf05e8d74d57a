/*
 * Persists the last login's user info as JSON, plus a login flag, in the same "tt_game"
 * preferences file used by AgeGateNoUIManager. It also checks whether a user is the first entry of
 * the history account list read from the database. The preference accessors are independent
 * get/set pairs, and the database check must run off the main thread.
 */
package account.tt_sdk_account

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.google.gson.Gson
import com.bytedance.melbevia.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData
import kotlin.jvm.JvmStatic

/**
 * 用来管理最后一次登录的用户信息
 */
object LatestLoginInfoManager {

    const val TAG = "TTLatestLoginInfoManager"

    private val prefs: SharedPreferences by lazy {
        ModuleManager.getService(
            IMainInternalService::class.java
        )!!.appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE)
    }

    //gsdk账号是否是登录态
    private const val KEY_GSDK_ACCOUNT_IS_LOGIN = "key_gsdk_account_is_login"

    // the latest login as the channel layer read it (token, open id, user)
    private const val KEY_LATEST_USER_INFO = "key_latest_user_info"

    /**
     * 记录最后一次登录的用户信息
     */
    @JvmStatic
    fun setLatestUserInfo(latestUserInfo: LatestUserInfo?) {
        SdkLogger.debug(TAG, "setLatestUserInfo -> value:$latestUserInfo")
        // Gson serializes a null argument as the JSON text null, which getLatestUserInfo turns
        // back into null, so passing null clears the record in effect.
        prefs.edit().putString(KEY_LATEST_USER_INFO, Gson().toJson(latestUserInfo)).apply()
    }

    /**
     * 查询最后一次登录的用户信息，从未记录过时返回null
     */
    @JvmStatic
    fun getLatestUserInfo(): LatestUserInfo? {
        // A missing key gives a null string and Gson returns null for null input, so the result is
        // null until something is written. A new Gson is built on each call.
        return Gson().fromJson(prefs.getString(KEY_LATEST_USER_INFO, null), LatestUserInfo::class.java)
    }

    /**
     * 记录本地账号的[KEY_GSDK_ACCOUNT_IS_LOGIN]字段的值
     */
    @JvmStatic
    fun setGsdkAccountIsLogin(isLogin: Boolean) {
        SdkLogger.debug(TAG, "setGsdkAccountIsLogin -> value:$isLogin")
        // Written with apply(), so getGsdkAccountIsLogin in this process sees it right away.
        prefs.edit().putBoolean(KEY_GSDK_ACCOUNT_IS_LOGIN, isLogin).apply()
    }

    /**
     * 查询本地账号的[KEY_GSDK_ACCOUNT_IS_LOGIN]的值。
     * 注意：从未设置过时返回false。
     */
    @JvmStatic
    fun getGsdkAccountIsLogin(): Boolean {
        return prefs.getBoolean(KEY_GSDK_ACCOUNT_IS_LOGIN, false)
    }

    /**
     * 判断传入的用户是否是本地历史账号列表中的第一条数据。
     * 需要读取数据库，所以要在工作线程中调用。
     * */
    @WorkerThread
    @JvmStatic
    fun isDeleteFirstUserInfo(userInfoDao: UserInfoDao?, userInfoData: UserInfoData?): Boolean {

        // If either argument is null, the method returns false before touching the database.
        if (userInfoData == null || userInfoDao == null) {
            SdkLogger.debug(
                TAG,
                "isDeleteFirstUserInfo -> userInfoData or UserInfoDao is null ($userInfoData) ($userInfoDao), return false"
            )
            return false
        }

        // This read blocks, which is why the method is marked for a worker thread. The list order
        // comes from the DAO, and this code takes index 0 as the first entry.
        val userInfoDataList = userInfoDao.getHistoryAccountByThread()
        if (userInfoDataList.isNullOrEmpty()) {
            SdkLogger.debug(
                TAG,
                "isDeleteFirstUserInfo -> userInfoDataList is null or empty, return false"
            )
            return false
        }

        // Users are matched by userId only; other fields of the passed data are ignored.
        val result = userInfoDataList[0].userId == userInfoData.userId

        SdkLogger.debug(TAG, "isDeleteFirstUserInfo -> result:$result")

        return result
    }

}
