/*
 * Sends a release-guest request to the SDK server and reports the outcome to the caller's
 * callback, to AccountLogger and to LoginMonitor2. startReleaseGuest builds the request parameters
 * from AccountManager's current ttUserInfo and enqueues the call. When the response body has code
 * 0, it may also store the returned user in the database on a background executor before calling
 * onSuccess. processResult is a separate step: given a result that marks a visitor, it deletes the
 * current account, clears ttUserInfo and resets the user create time before calling onSuccess.
 */
package account.tt_sdk_account

import android.os.AsyncTask

import com.bytedance.melbevia.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.melbevia.framework.module.util.isCnFlavor
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.melbevia.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.api.AccountApi
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants

import com.bytedance.retrofit2.Call as RetrofitCall
import com.bytedance.retrofit2.Callback as RetrofitCallback
import com.bytedance.retrofit2.SsResponse as RetrofitResponse

import kotlin.jvm.internal.Ref

import timber.log.Timber

object GuestReleaseManager {

    fun startReleaseGuest(iCallback: ICallback<ReleaseGuestResult>) {
        AccountLogger.startResetCall()


        // Builds a new Retrofit client for ChannelConstants.BSDK_SERVER_URL; the !! throws if no
        // IRetrofitService is registered.
        val accountApi = ModuleManager.getService<IRetrofitService>(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
            .create<AccountApi>(AccountApi::class.java)
        val params = mutableMapOf<String, String>()

        val uniqueId = ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)?.uniqueId
        // When uniqueId is null or empty, the token is sent as an empty string and user_type is
        // left out.
        if (uniqueId.isNullOrEmpty()) {
            params["token"] = ""
        } else {
            val ttUserInfo = AccountManager.getInstance().ttUserInfo
            // A missing user info or token also produces an empty token.
            params["token"] = ttUserInfo?.token ?: ""
            ttUserInfo?.let {
                // user_type is sent only when connect_infos is non-empty. For userType 1 it comes
                // from the last connect info, or an empty string if that entry or its user_type is
                // null; otherwise userType itself is sent, so userType 2 gives "2".
                if (!it.connect_infos.isNullOrEmpty()) {
                    if (it.userType == 1)
                        params["user_type"] =
                            AccountManager.getInstance().ttUserInfo.connect_infos.last()?.user_type?.toString() ?: ""
                    else params["user_type"] = "${it.userType}"
                }
            }
        }

        // The request is sent with true as its first argument, and its result is handled
        // asynchronously by the callback below.
        val call = accountApi.releaseGuest(true, params)
        call.enqueue(object : RetrofitCallback<ReleaseGuestResult> {
            override fun onFailure(call: RetrofitCall<ReleaseGuestResult>?, e: Throwable?) {
                val result = ReleaseGuestResult().apply {
                    // Network failures are reported with code -3000, using the exception message
                    // or, if that is null, the localized network-error string.
                    code = -3000
                    message = e?.message ?: ModuleManager.getService<IMainInternalService>(
                        IMainInternalService::class.java
                    )!!.appContext.resources.getString(R.string.gsdk_account_network_error)
                }

                iCallback.onFailed(result)
                AccountLogger.resetResult(result.code, result.message, false, false)
                Timber.tag("gsdk").w("reset_guest fail, code:${result.code},msg:${result.message}")
                LoginMonitor2.releaseGuestFail(result.code, result.message)
            }

            override fun onResponse(
                call: RetrofitCall<ReleaseGuestResult>?,
                response: RetrofitResponse<ReleaseGuestResult>?
            ) {
                // Success requires a non-null, successful HTTP response whose body has code 0;
                // every other case takes the failure branch.
                if (response != null && response.isSuccessful() && response.body() != null && (response.body()).code == 0) {
                    val result = response.body()
                    val data = result.data

                    // Outside the CN flavor, a returned account that is not a visitor and has
                    // userInfo is saved locally.
                    if (!isCnFlavor() && data?.run { is_visitor.not() && userInfo != null } == true){
                        // Ref.ObjectRef holds the user info so that the executor lambda can read
                        // and modify it.
                        val useInfoData = Ref.ObjectRef<UserInfoData>()
                        useInfoData.element = data.userInfo

                        // Runs on executor 0 and is not awaited, so onSuccess below can fire
                        // before the insert finishes; if the service or executor is missing,
                        // nothing is stored.
                        ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)
                            ?.getExecutor(0)?.execute { val historyAccounts =
                                ModuleManager.getService<IDatabaseService>(IDatabaseService::class.java)
                                    ?.userInfoDao?.getHistoryAccountByThread()
                                if (!historyAccounts.isNullOrEmpty()) {
                                    val ttUserInfoHistory = historyAccounts[0]
                                    // The ttUserId of the first history account is copied onto the
                                    // new user info before it is inserted.
                                    useInfoData.element.ttUserId = ttUserInfoHistory.ttUserId
                                }
                                // A clone is inserted, so the stored row does not share the object
                                // held in data.
                                ModuleManager.getService<IDatabaseService>(IDatabaseService::class.java)
                                    ?.userInfoDao?.insertUserInfo(useInfoData.element.clone())
                            }
                    }
                    iCallback.onSuccess(result)
                    LoginMonitor2.releaseGuestSuccess()
                    // Logs a successful reset together with the visitor flag, which defaults to
                    // false when data is null.
                    AccountLogger.resetResult(
                        0,
                        "success",
                        true,
                        data?.is_visitor ?: false
                    )

                    Timber.tag("gsdk").w("reset_guest success, :${response.body().data?.is_visitor}")
                } else {
                    val result: ReleaseGuestResult
                    // A body that exists but was rejected (non-zero code or unsuccessful response)
                    // is passed on as the failure result; with no response or no body, a result
                    // with code -1 and message "fail" is built instead.
                    if (response != null && response.body() != null) {
                        result = response.body()
                    } else {
                        result = ReleaseGuestResult()
                        result.code = -1
                        result.message = "fail"
                    }
                    Timber.tag("gsdk").w("reset_guest fail, code:${result.code},msg:${result.message}")

                    iCallback.onFailed(result)
                    AccountLogger.resetResult(result.code, result.message, false, false)
                    LoginMonitor2.releaseGuestFail(result.code, result.message)
                }
            }
        })
    }

    /**
     * Calls VisitorHelper.changeVisitorState(false) first, then branches on is_visitor, where null
     * data counts as not a visitor.
     */
    fun processResult(result: ReleaseGuestResult, iCallback: ICallback<ReleaseGuestResult>){
        VisitorHelper.changeVisitorState(false)
        // In the non-visitor branch, onSuccess runs synchronously on the calling thread and no
        // account data is removed.
        if (result.data?.is_visitor == true) {
            // The database work and the onSuccess call run on AsyncTask's thread pool, so in this
            // branch the callback is invoked off the calling thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                val accountDao =
                    ModuleManager.getService<IDatabaseService>(IDatabaseService::class.java)!!
                        .getUserInfoDao()
                // The current ttUserInfo is converted before it is cleared below, so the delete
                // targets the account that was logged in.
                val data =
                    UserInfoConverter2.invertTTUserInfoToUserInfoData(AccountManager.getInstance().ttUserInfo)
                accountDao?.let {
                    Timber.tag("gsdk").w("releaseGuest delete account result:${it.deleteAccount(data)}")
                }
                // Cleared only after the conversion above has read it.
                AccountManager.getInstance().ttUserInfo = null

                //触发成功的回调
                iCallback.onSuccess(result)
                // Resets the stored user create time to an empty string after the callback; the !!
                // throws if no IGameSdkConfigService is registered.
                ModuleManager.getService<IGameSdkConfigService>(IGameSdkConfigService::class.java)!!
                    .setUserCreateTime("")

                Timber.tag("gsdk").w("releaseGuest in ttaccountservice onSuccess need logout")
            }
        } else {
            //触发成功的回调
            iCallback.onSuccess(result)
            Timber.tag("gsdk").w( "releaseGuest in ttaccountservice onSuccess no logout")
        }
    }
}
