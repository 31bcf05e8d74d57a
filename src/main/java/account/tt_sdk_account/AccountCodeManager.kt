/*
 * Runs the account-code password flows against the backend: setting a password, querying it,
 * changing it, and logging in with an account code plus password. Each public method builds a form
 * map and sends it asynchronously through the lazily created IRetrofit as an AccountCodeApi call.
 * The reply becomes a TTAccountCodeResult or TTUserInfoResult handed to the caller's ICallback,
 * which may be null. Create and modify check the new password locally first and stop with a
 * negative error code before any request is sent. Modify and login pass some server errors to
 * SharkProcessingHelper's dialog and may then call themselves again with the same arguments, and
 * most outcomes are also reported through AccountLogger.
 */
package account.tt_sdk_account

import account.base.SharedPrefsUtils
import account.tt_sdk_account.SharkProcessingHelper.SharkResultCallback
import account.tt_sdk_account.StringVerifyUtils.verifyStringFormat
import account.tt_sdk_account.StringVerifyUtils.verifyStringLength
import com.bytedance.retrofit2.Call as RetrofitCall
import com.bytedance.retrofit2.Callback as RetrofitCallback
import com.bytedance.retrofit2.SsResponse as RetrofitResponse
import android.app.Activity
import com.bytedance.melbevia.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.account.api.AccountCodeApi
import com.bytedance.melbevia.sdk.module.account.api.TTAccountCodeResult
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import org.json.JSONObject

object AccountCodeManager {

    /**
     * Kotlin's lazy runs RetrofitProvider only on the first read of retrofit below, and every
     * request then reuses that one instance; the default lazy mode synchronizes that first
     * initialization.
     */
    private val retrofitLazy: Lazy<IRetrofit> = lazy(RetrofitProvider)
    private val retrofit: IRetrofit by retrofitLazy


    /**
     * 设置账号密码
     * @param accountPassword    待设置的密码，先在本地校验长度和格式
     * */
    @JvmStatic
    fun createAccountCode(accountPassword: String?, resultCallback: ICallback<TTAccountCodeResult>?) {
        // The argument is logged as *** rather than its value, and the length-failure branch below
        // logs only the length.
        SdkLogger.debug("AccountCodeManager", "createAccountCode(***)")
        // The context is null when IMainInternalService is not registered; the two validation
        // branches then fall back to an empty error message instead of throwing.
        val context = ModuleManager.getService(IMainInternalService::class.java)?.appContext
        // Length is checked before format, so a 6-character "abc123" fails here with -103001 and
        // never reaches the pattern check; how a null password is treated is left to
        // verifyStringLength.
        if (!verifyStringLength(8, 20, accountPassword)) {
            SdkLogger.debug("AccountCodeManager", "createAccountCode -> password length error, length:${accountPassword?.length}")
            val errorMsg: String = context?.getString(R.string.gsdk_account_password_length_error_message) ?: ""
            AccountLogger.sendAccountCodeOperationResult("account_create_password_res", false, (-103001).toString(), errorMsg)
            resultCallback?.onFailed(TTAccountCodeResult(-103001, errorMsg))
            return
        }

        // The pattern admits only ASCII letters and digits, 8 to 20 of them, and its lookahead
        // alternatives require at least two of the three classes uppercase, lowercase and digit.
        // For example "abcd1234" (lowercase plus digits, 8 chars) passes, while "abcdefgh" (one
        // class) and "abcd_123" (underscore) fail with -103002.
        if (!verifyStringFormat("(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}\$", accountPassword)) {
            SdkLogger.debug("AccountCodeManager", "createAccountCode -> password format error}")
            val errorMsg: String = context?.getString(R.string.gsdk_account_password_format_error_message) ?: ""
            AccountLogger.sendAccountCodeOperationResult("account_create_password_res", false, (-103002).toString(), errorMsg)
            resultCallback?.onFailed(TTAccountCodeResult(-103002, errorMsg))
            return
        }

        // The token is read at call time from the getter at the end of this object; when no user
        // is logged in it is an empty string and the request is still sent.
        val fields: MutableMap<String, Any> = mutableMapOf()
        fields["token"] = token
        fields["password"] = accountPassword ?: ""
        // enqueue sends the request asynchronously, so createAccountCode returns at once and the
        // result arrives later in onResponse or onFailure.
        retrofit.create(AccountCodeApi::class.java)
            .createAccountCode(true, fields)
            .enqueue(object : RetrofitCallback<AccountCodeResponse?> {
                override fun onResponse(
                    call: RetrofitCall<AccountCodeResponse?>?,
                    response: RetrofitResponse<AccountCodeResponse?>?
                ) {
                    SdkLogger.debug("AccountCodeManager", "createAccountCode -> onResponse, body:${response?.body()}")
                    // The server-result branch needs all three: a non-null response, a successful
                    // HTTP status and a body. Anything else, such as an error status or an empty
                    // body, is reported as code -1 with message "fail".
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        val body = response.body()
                        // Server code 0 means success; any other code is passed through unchanged
                        // by toTTAccountCodeResult, and its code and message also go into the
                        // analytics event.
                        if (body!!.code == 0) {
                            AccountLogger.sendAccountCodeOperationResult("account_create_password_res", true, null, null)
                            resultCallback?.onSuccess(body.toTTAccountCodeResult())
                        } else {
                            AccountLogger.sendAccountCodeOperationResult("account_create_password_res", false, body.code.toString(), body.message)
                            resultCallback?.onFailed(body.toTTAccountCodeResult())
                        }
                    } else {
                        resultCallback?.onFailed(TTAccountCodeResult(-1, "fail"))
                        AccountLogger.sendAccountCodeOperationResult("account_create_password_res", false, "-1", "fail")
                    }
                }

                // Any error raised by the call maps to -3000 with the localized network message,
                // and the exception itself reaches only the debug log. The !! throws inside this
                // callback if IMainInternalService is missing.
                override fun onFailure(call: RetrofitCall<AccountCodeResponse?>?, e: Throwable?) {
                    SdkLogger.debug("AccountCodeManager", "createAccountCode -> onFailure, errorMsg:$e")
                    val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                    val errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
                    AccountLogger.sendAccountCodeOperationResult("account_create_password_res", false, (-3000).toString(), errorMsg)
                    resultCallback?.onFailed(TTAccountCodeResult(-3000, errorMsg))
                }
            })
    }

    /**
     * 查询设置的账号密码
     * */
    @JvmStatic
    fun queryAccountCode(resultCallback: ICallback<TTAccountCodeResult>?) {

        SdkLogger.debug("AccountCodeManager", "queryAccountCode()")
        // Only the token is sent, and unlike create and modify this flow reports nothing to
        // AccountLogger.
        val fields: MutableMap<String, Any> = mutableMapOf()
        fields["token"] = token
        retrofit.create(AccountCodeApi::class.java)
            .queryAccountCode(true, fields)
            .enqueue(object : RetrofitCallback<AccountCodeResponse?> {
                override fun onResponse(
                    call: RetrofitCall<AccountCodeResponse?>?,
                    response: RetrofitResponse<AccountCodeResponse?>?
                ) {
                    SdkLogger.debug("AccountCodeManager", "queryAccountCode -> onResponse, body:${response?.body()}")
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        val body = response.body()
                        if (body!!.code == 0) {
                            resultCallback?.onSuccess(body.toTTAccountCodeResult())
                        } else {
                            resultCallback?.onFailed(body.toTTAccountCodeResult())
                        }
                    } else {
                        // Unlike createAccountCode, this -1 path sends no analytics event.
                        resultCallback?.onFailed(TTAccountCodeResult(-1, "fail"))
                    }
                }

                override fun onFailure(call: RetrofitCall<AccountCodeResponse?>?, e: Throwable?) {
                    SdkLogger.debug("AccountCodeManager", "queryAccountCode -> onFailure, errorMsg:$e")
                    // The failure message here is the exception's own message, which can be null,
                    // not the localized network string used by the other flows.
                    resultCallback?.onFailed(TTAccountCodeResult(-3000, e?.message))
                }
            })
    }


    /**
     * 修改账号密码
     */
    @JvmStatic
    fun modifyAccountPassword(
        activity: Activity,
        oldPassword: String?,
        newPassword: String?,
        resultCallback: ICallback<TTAccountCodeResult>?
    ) {
        SdkLogger.debug("AccountCodeManager", "modifyAccountCode(***, ***)")
        val context = ModuleManager.getService(IMainInternalService::class.java)?.appContext

        // The same 8 to 20 length rule and character pattern as createAccountCode apply, but only
        // to newPassword, with codes -102801 for length and -102802 for format; oldPassword is
        // sent as given, a null becoming an empty string.
        if (!verifyStringLength(8, 20, newPassword)) {
            SdkLogger.debug("AccountCodeManager", "modifyAccountCode -> password length error, length:${newPassword?.length}")
            val errorMsg: String = context?.getString(R.string.gsdk_account_password_length_error_message) ?: ""
            AccountLogger.sendAccountCodeOperationResult("account_modify_password_res", false, (-102801).toString(), errorMsg)
            resultCallback?.onFailed(TTAccountCodeResult(-102801, errorMsg))
            return
        }

        if (!verifyStringFormat("(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[a-z])(?=.*[A-Z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[A-Z]))|((?=.*[a-z])(?=.*[0-9]))|((?=.*[0-9])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[a-z])(?=[0-9]))|((?=.*[A-Z])(?=.*[0-9])(?=[a-z]))|((?=.*[a-z])(?=.*[A-Z])(?=[0-9]))|((?=.*[a-z])(?=.*[0-9])(?=[A-Z]))|((?=.*[0-9])(?=.*[A-Z])(?=[a-z]))|((?=.*[0-9])(?=.*[a-z])(?=[A-Z])))^[a-zA-Z0-9]{8,20}\$", newPassword)) {
            SdkLogger.debug("AccountCodeManager", "modifyAccountCode -> password format error}")
            val errorMsg: String = context?.getString(R.string.gsdk_account_password_format_error_message) ?: ""
            AccountLogger.sendAccountCodeOperationResult("account_modify_password_res", false, (-102802).toString(), errorMsg)
            resultCallback?.onFailed(TTAccountCodeResult(-102802, errorMsg))
            return
        }

        // Both passwords travel in one form map with the token, under the keys new_password and
        // old_password.
        val fields: MutableMap<String, Any> = mutableMapOf()
        fields["token"] = token
        fields["new_password"] = newPassword ?: ""
        fields["old_password"] = oldPassword ?: ""

        retrofit.create(AccountCodeApi::class.java)
            .modifyAccountCode(true, fields)
            .enqueue(object : RetrofitCallback<AccountCodeResponse?> {
                override fun onResponse(
                    call: RetrofitCall<AccountCodeResponse?>?,
                    response: RetrofitResponse<AccountCodeResponse?>?
                ) {
                    SdkLogger.debug("AccountCodeManager", "modifyAccountPassword -> onResponse, body:${response?.body()}")
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        val body = response.body()
                        if (body!!.code == 0) {
                            AccountLogger.sendAccountCodeOperationResult("account_modify_password_res", true, null, null)
                            resultCallback?.onSuccess(body.toTTAccountCodeResult())
                        } else {
                            // An error that isSharkProcessingError accepts is not returned to the
                            // caller yet; a verification dialog is shown on the given activity,
                            // and its outcome decides between retrying and failing.
                            if (body.isSharkProcessingError()) {
                                SdkLogger.debug("AccountCodeManager", "modifyAccountPassword -> start shark process")
                                SharkProcessingHelper.showSharkProcessingDialog(activity, body.code, object : SharkResultCallback{
                                    override fun onSuccess() {
                                        SdkLogger.debug("AccountCodeManager", "modifyAccountPassword -> shark process success")
                                        // After verification passes, the whole method runs again
                                        // with the same arguments, repeating local validation and
                                        // sending a new request, and the original resultCallback
                                        // receives that request's outcome.
                                        modifyAccountPassword(activity,oldPassword,newPassword,resultCallback)
                                    }

                                    override fun onFail(code: Int, errorExtra: JSONObject?, callback: SharkResultCallback?) {
                                        SdkLogger.debug("AccountCodeManager", "modifyAccountPassword -> shark process fail, code: $code, extra: $errorExtra")

                                        // Only a code that isVerifyFail accepts ends the flow,
                                        // with -102800 and a localized message; any other failure
                                        // code retries exactly as success does, so the caller
                                        // hears nothing until a retry reaches a final result.
                                        if (SharkProcessingHelper.isVerifyFail(code)) {
                                            val errorMsg = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                                                .getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
                                            AccountLogger.sendAccountCodeOperationResult("account_modify_password_res", false,(-102800).toString(), errorMsg)
                                            resultCallback?.onFailed(TTAccountCodeResult(-102800,errorMsg))
                                        } else {
                                            modifyAccountPassword(activity,oldPassword,newPassword,resultCallback)
                                        }
                                    }
                                })
                            } else {
                                // Ordinary server errors return the server's own code and message,
                                // both to analytics and to the caller.
                                AccountLogger.sendAccountCodeOperationResult("account_modify_password_res", false, body.code.toString(), body.message)
                                resultCallback?.onFailed(body.toTTAccountCodeResult())
                            }
                        }
                    } else {
                        // The -1 event is logged here before the callback, the reverse of
                        // createAccountCode's order; the caller receives the same result either
                        // way.
                        AccountLogger.sendAccountCodeOperationResult("account_modify_password_res", false, "-1", "fail")
                        resultCallback?.onFailed(TTAccountCodeResult(-1, "fail"))
                    }
                }

                override fun onFailure(call: RetrofitCall<AccountCodeResponse?>?, e: Throwable?) {
                    SdkLogger.debug("AccountCodeManager", "modifyAccountPassword -> onFailure, errorMsg:$e")
                    val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                    val errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
                    AccountLogger.sendAccountCodeOperationResult("account_modify_password_res", false, (-3000).toString(), errorMsg)
                    resultCallback?.onFailed(TTAccountCodeResult(-3000, errorMsg))
                }
            })
    }


    /**
     * 使用账号码和密码登录
     */
    @JvmStatic
    fun accountCodeLogin(activity: Activity, accountCode: String?, password: String?, resultCallback: ICallback<TTUserInfoResult>?) {
        // The account code is logged in plain text while the password is masked.
        SdkLogger.debug("AccountCodeManager", "accountCodeLogin($accountCode, ***)")

        val fields: MutableMap<String, Any> = mutableMapOf()
        fields["account_code"] = accountCode ?: ""
        fields["password"] = password ?: ""
        // login_id and ui_flag default to empty strings when the config service is absent, but
        // loginWay uses !!, so a missing IGameSdkConfigService throws before any request is sent.
        fields["login_id"] = ModuleManager.getService(IGameSdkConfigService::class.java)?.loginId ?: ""
        fields["ui_flag"] = ModuleManager.getService(IGameSdkConfigService::class.java)?.uiFlag ?: ""
        // loginWay is captured once per call and reused by every login-result event of this
        // attempt; a retry reads it again.
        val loginWay = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
        retrofit.create(AccountCodeApi::class.java)
            .LoginAccountCode(true, fields)
            .enqueue(object : RetrofitCallback<UserInfoResponse> {
                override fun onResponse(call: RetrofitCall<UserInfoResponse>?, response: RetrofitResponse<UserInfoResponse>?) {
                    SdkLogger.debug("AccountCodeManager", "AccountCodeLogin -> onResponse, body:${response?.body()}")
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        val body = response.body()
                        // On success the account is first saved through LoginRepositoryImpl, then
                        // is_auto_login is set true, then the data is adapted to a TTUserInfo and
                        // stored in AccountManager, and only then are analytics and the caller
                        // told. The caller's onSuccess therefore sees AccountManager already
                        // holding the new user.
                        if (body!!.code ==0) {
                            val userInfoData = body.data
                            LoginRepositoryImpl().saveLoginAccount(userInfoData)

                            ModuleManager.getService(IMainInternalService::class.java)!!
                                .appContext.let {
                                    SharedPrefsUtils.putBoolean("is_auto_login", true, it)
                                }

                            val ttUserInfo = AccountManager.getInstance().adapt(userInfoData)
                            AccountManager.getInstance().setTTUserInfo(ttUserInfo)
                            // Success is logged with empty code and message strings.
                            AccountLogger.sendLoginRes("", "", loginWay, "normal")
                            resultCallback?.onSuccess(buildUserInfoResult(body.code, body.message, ttUserInfo))
                        } else {
                            // Same verification-and-retry scheme as modifyAccountPassword,
                            // retrying accountCodeLogin with the same account code and password.
                            if (body.isSharkProcessingError()) {
                                SdkLogger.debug("AccountCodeManager", "AccountCodeLogin -> start shark process")
                                SharkProcessingHelper.showSharkProcessingDialog(activity,body.code,object : SharkResultCallback {
                                    override fun onSuccess() {
                                        SdkLogger.debug("AccountCodeManager", "AccountCodeLogin -> shark process success")
                                        accountCodeLogin(activity, accountCode, password, resultCallback)
                                    }
                                    override fun onFail(code: Int, errorExtra: JSONObject?, callback: SharkResultCallback?) {
                                        SdkLogger.debug("AccountCodeManager", "AccountCodeLogin -> shark process fail, code: $code, extra:$errorExtra")

                                        // As in modifyAccountPassword, only codes isVerifyFail
                                        // accepts stop the flow; the failure result carries
                                        // -102900 and an empty TTUserInfo rather than null.
                                        if (SharkProcessingHelper.isVerifyFail(code)) {
                                            val errorMsg = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                                                .getString(R.string.gsdk_account_succession_code_shark_dialog_dismiss_error_message)
                                            AccountLogger.sendLoginRes((-102900).toString(), errorMsg,loginWay, "normal")
                                            AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(100),"",  -102900,errorMsg,null, null,"home")
                                            resultCallback?.onFailed(buildUserInfoResult(-102900,errorMsg, TTUserInfo()))
                                        } else {
                                            accountCodeLogin(activity, accountCode, password, resultCallback)
                                        }
                                    }
                                })
                            } else {
                                // Ordinary server errors are reported twice to analytics, as a
                                // login result and as a login failure tagged "home", then returned
                                // with the server code and message and an empty TTUserInfo.
                                AccountLogger.sendLoginRes(body.code.toString(), body.message, loginWay, "normal")
                                AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(100),"", body.code, body.message,null, null,"home")
                                resultCallback?.onFailed(buildUserInfoResult(body.code, body.message, TTUserInfo()))
                            }
                            // This runs for both server-error branches, including after
                            // showSharkProcessingDialog returns, so is_auto_login is cleared even
                            // while a retry may follow; a retry's own request is asynchronous, so
                            // a successful retry sets the flag back to true afterwards.
                            ModuleManager.getService(IMainInternalService::class.java)!!
                                .appContext.let {
                                    SharedPrefsUtils.putBoolean("is_auto_login", false, it)
                                }
                        }
                    } else {
                        // This -1 path leaves is_auto_login unchanged and sends only the
                        // login-result event, not sendLoginFail.
                        resultCallback?.onFailed(buildUserInfoResult(-1, "fail", TTUserInfo()))
                        AccountLogger.sendLoginRes("-1", "fail", loginWay, "normal")
                    }
                }

                // A network failure clears is_auto_login, reports both analytics events with -3000
                // and returns the localized network message with an empty TTUserInfo.
                override fun onFailure(call: RetrofitCall<UserInfoResponse>?, e: Throwable?) {
                    SdkLogger.debug("AccountCodeManager", "AccountCodeLogin -> onFailure, errorMsg:$e")
                    val context = ModuleManager.getService(IMainInternalService::class.java)!!.appContext
                    val errorMsg = context.resources.getString(R.string.gsdk_account_network_error)
                    ModuleManager.getService(IMainInternalService::class.java)!!
                        .appContext.let {
                            SharedPrefsUtils.putBoolean("is_auto_login", false, it)
                        }
                    AccountLogger.sendLoginRes((-3000).toString(), errorMsg, loginWay, "normal")
                    AccountLogger.sendLoginFail(PlatformUtils.getPlatformNameByUserType(100),"", -3000,errorMsg,null, null,"home")
                    resultCallback?.onFailed(buildUserInfoResult(-3000, errorMsg, TTUserInfo()))
                }
            })
    }

    /**
     * Fills a TTUserInfoResult field by field; every failure path in this object passes an empty
     * TTUserInfo, and the success path passes the adapted user.
     */
    private fun buildUserInfoResult(code: Int,message: String, data: TTUserInfo?): TTUserInfoResult {
        val result = TTUserInfoResult()
        result.code = code
        result.message = message
        result.data = data
        return result
    }

    /**
     * Computed on every read, not cached, so each request uses the current session. The !! throws
     * if IAccountService is not registered, and a logged-in session whose AccountManager holds no
     * user or no token yields an empty string, the same as a logged-out one.
     */
    private val token: String
        get() {
            val accountService = ModuleManager.getService(IAccountService::class.java)!!
            return if (accountService.isLogin) {
                val userInfo = AccountManager.getInstance().getTTUserInfo()
                userInfo?.getToken() ?: ""
            } else {
                ""
            }
        }
}
