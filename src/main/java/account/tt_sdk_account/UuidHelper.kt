/*
 * Picks the client UUID that the network service uses for visitor accounts, and keeps two values
 * in the "tt_game" preferences: the UUID of the last visitor that logged in, and a one-time flag
 * for giving old visitor records without a UUID a UUID. handleUUIDStuff chooses between a fresh
 * UUID, the stored last-visitor UUID and the account's own uuid. The setLast and clearLast methods
 * keep the stored value current as accounts log in or gain connections. The account queries load
 * the saved list through LoginWithoutUiManager and filter it. The delete and compat methods act on
 * that filtered list inside callbacks, so their work may finish after they return.
 */
package account.tt_sdk_account

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.melbevia.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.melbevia.module.database.api.IDatabaseService
import com.bytedance.melbevia.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData
import timber.log.Timber

object UuidHelper {

    /**
     * Resolved on first access, not when the object loads; the !! makes that access throw a
     * NullPointerException if ModuleManager has no IDatabaseService.
     */
    private val userInfoDao: UserInfoDao by lazy {
        ModuleManager.getService(IDatabaseService::class.java)!!.userInfoDao
    }

    /**
     * Opened lazily from the app context and used by all the preference helpers below, so
     * IMainInternalService must be registered before the first read or write, or the !! throws.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getSharedPreferences("tt_game", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun handleUUIDStuff( isCreateVisitor: Boolean, userInfoData: UserInfoData?){
        // Chooses the UUID before a visitor login. Creating a visitor always gets a fresh UUID. A
        // known account reuses its own uuid. With no account, the stored last-visitor UUID is
        // reused, or a fresh one is made when none is stored. Example: isCreateVisitor false, null
        // data and stored "" gives a new UUID.
        Timber.tag("MultiVisitorManager").d("handleUUIDStuff -> isCreateVisitor:$isCreateVisitor, userInfoData:$userInfoData")

        if (isCreateVisitor) {
            ModuleManager.getService(INetService::class.java)!!.setClientUUID(
                ModuleManager.getService(INetService::class.java)!!.createNewUUID()
            )
        } else {
            if (userInfoData == null) {
                val lastLoginVisitorClientUUID = getLastLoginVisitorClientUUID()
                // lastLoginVisitorClientUUID为空时创建一个新的，否则直接使用
                if (lastLoginVisitorClientUUID.isNullOrEmpty()) {
                    ModuleManager.getService(INetService::class.java)!!.setClientUUID(
                        ModuleManager.getService(INetService::class.java)!!.createNewUUID()
                    )
                } else {
                    ModuleManager.getService(INetService::class.java)!!
                        .setClientUUID(getLastLoginVisitorClientUUID())
                }
            } else {
                // The account's uuid is passed as it is, so no fresh UUID is made here even if
                // that uuid is empty.
                ModuleManager.getService(INetService::class.java)!!
                    .setClientUUID(userInfoData.uuid)
            }
        }
    }

    @JvmStatic
    fun handleUUIDStuff( userInfoData: UserInfoData?){
        // Unlike the two-argument form, this does nothing when userInfoData is null, which leaves
        // the current client UUID in place; isWithoutUI() only feeds the log line.
        Timber.tag("MultiVisitorManager").d("handleUUIDStuff -> isWithoutUI:${isWithoutUI()}, userInfoData:$userInfoData")

        if (userInfoData != null) {
            ModuleManager.getService(INetService::class.java)!!
                .setClientUUID(userInfoData.uuid)
        }
    }

    /**
     * 删除第一个未绑定的visitor账号，并通过callback返回是否成功
     */
    @JvmStatic
    fun deleteOldVisitor(callback: (Boolean) -> Unit){
        // Deletes index 0 of the filtered list, the first unbound visitor in the order
        // getAccountList returned. The callback gets false when the list is empty (which includes
        // a failed load) and when the delete fails.
        Timber.tag("MultiVisitorManager").d("deleteOldVisitor")

        getAllVisitorAccountAsync {
            if (it.isEmpty()) {
                Timber.tag("MultiVisitorManager").d("deleteOldVisitor -> delete visitor account fail:no visitor account")
                callback.invoke(false)
            } else {
                val b = it[0]
                LoginWithoutUiManager().deleteAccount(b, object : ICallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        Timber.tag("MultiVisitorManager").d("deleteOldVisitor -> delete visitor account success:$b")
                        callback.invoke(true)
                    }

                    // The Boolean passed to onFailed is ignored; every failure reports false.
                    override fun onFailed(exception: Boolean?) {
                        Timber.tag("MultiVisitorManager").d("deleteOldVisitor -> delete visitor account fail:$b")
                        callback.invoke(false)
                    }
                })
            }
        }
    }
    /**
     * 删除第一个未绑定的visitor账号
     */
    @JvmStatic
    fun deleteOtherVisitor(userInfoData: UserInfoData?){
        // Deletes at most one account: the first unbound visitor whose uuid differs from
        // userInfoData.uuid, or simply the first when userInfoData is null. Example: visitors A
        // and B with B current deletes A; with only B, nothing is deleted. The outcome is only
        // logged.
        Timber.tag("MultiVisitorManager").d("deleteOtherVisitor")

        getAllVisitorAccountAsync {
            Timber.tag("MultiVisitorManager").d("deleteOtherVisitor -> all visitor account(${it.size}):$it")

            if (it.isEmpty()) {
                Timber.tag("MultiVisitorManager").d("deleteOtherVisitor -> delete visitor account fail:no visitor account")
            }else{
                // The labelled return skips deletion when every unbound visitor shares the given
                // uuid.
                val data = it.firstOrNull { t -> userInfoData == null || t.uuid != userInfoData.uuid }
                    ?: return@getAllVisitorAccountAsync
                LoginWithoutUiManager().deleteAccount(data, object : ICallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        Timber.tag("MultiVisitorManager").d("deleteOtherVisitor -> delete visitor account success:$data")
                    }

                    override fun onFailed(exception: Boolean?) {
                        Timber.tag("MultiVisitorManager").d("deleteOtherVisitor -> delete visitor account fail:$data")
                    }
                })
            }
        }
    }

    /**
     * 给uuid为空的visitor账号补上当前的client uuid，只处理一次
     */
    @JvmStatic
    fun compatOldVersionVisitor(){
        // The flag is set in the callback on every path, including when no visitor lacks a uuid,
        // when the client UUID is empty, or when loading failed, so the patch is tried once per
        // preferences file. Until that callback runs, a second call still passes this check.
        if (hasCompatOldVersionVisitor()) return

        Timber.tag("MultiVisitorManager").d("compatOldVersionVisitor")

        // Uses the list that includes connected visitors, since any userType 1 account may lack a
        // uuid; only the first such record gets the current client UUID and is saved through
        // saveLoginAccount.
        getAllVisitorAccountIncludeMultiBindAsync {
            val data = it.filter { t -> t.uuid.isNullOrEmpty() }.firstOrNull()
            if (data != null){
                val clientUUID = ModuleManager.getService(INetService::class.java)!!.getClientUUID()
                if (!clientUUID.isNullOrEmpty()){
                    Timber.tag("MultiVisitorManager").d("compatOldVersionVisitor -> old version visitor:$data")
                    data.uuid = ModuleManager.getService(INetService::class.java)!!.getClientUUID()
                    LoginRepositoryImpl().saveLoginAccount(data)
                    Timber.tag("MultiVisitorManager").d("compatOldVersionVisitor -> handle old version visitor:$data")
                }
            }
            setHasCompatOldVersion(true)
        }
    }

    /**
     * Returns true only for userType 1 with no connect_infos, or with exactly one entry whose
     * user_type is also 1. Examples: userType 1 with entries [1] gives true; [1, 2] or [2] gives
     * false; userType 2 or a null account gives false.
     */
    @JvmStatic
    fun isUnbindVisitor(userInfoData: UserInfoData?): Boolean {
        if (userInfoData != null){
            if (userInfoData.userType != 1){
                return false
            }else{
                val connectInfos = userInfoData.connect_infos
                if (connectInfos.isNullOrEmpty() || (connectInfos.size == 1 && connectInfos[0].user_type == 1)){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Loads every saved account and passes only those isUnbindVisitor accepts. A failed load and
     * an empty result both yield a new empty mutable list, so callers cannot tell them apart. A
     * null callback still triggers the load.
     */
    @JvmStatic
    fun getAllVisitorAccountAsync(callback: ((MutableList<UserInfoData>) -> Unit)?){
        LoginWithoutUiManager().getAccountList(object :
            ICallback<List<UserInfoData>> {
            override fun onSuccess(result: List<UserInfoData>?) {
                // 筛选出所有未联结账户的visitor账户
                val list = result?.filter { t -> isUnbindVisitor(t) }
                if (list.isNullOrEmpty()){
                    Timber.tag("MultiVisitorManager").d("getAllVisitorAccountAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(mutableListOf())
                }else {
                    Timber.tag("MultiVisitorManager").d("getAllVisitorAccountAsync -> success, get all visitor accounts(${list.size}):$list")
                    callback?.invoke(list.toMutableList())
                }
            }

            override fun onFailed(exception: List<UserInfoData>?) {
                Timber.tag("MultiVisitorManager").d("getAllVisitorAccountAsync -> fail, get all visitor accounts(0):empty list")
                callback?.invoke(mutableListOf())
            }
        })
    }

    /**
     * Same flow as getAllVisitorAccountAsync, but keeps every userType 1 account, whether
     * connected or not.
     */
    @JvmStatic
    fun getAllVisitorAccountIncludeMultiBindAsync(callback: ((List<UserInfoData>) -> Unit)?){
        LoginWithoutUiManager().getAccountList(object :
            ICallback<List<UserInfoData>> {
            override fun onSuccess(result: List<UserInfoData>?) {
                // 筛选出所有visitor账户，包括已联结账户的
                val list = result?.filter { t -> t.userType == 1 }
                if (list.isNullOrEmpty()){
                    Timber.tag("MultiVisitorManager").d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(0):empty list")
                    callback?.invoke(mutableListOf())
                }else {
                    Timber.tag("MultiVisitorManager").d("getAllVisitorAccountIncludeMultiBindAsync -> success, get all visitor accounts(${list.size}):$list")
                    callback?.invoke(list.toMutableList())
                }
            }

            override fun onFailed(exception: List<UserInfoData>?) {
                Timber.tag("MultiVisitorManager").d("getAllVisitorAccountIncludeMultiBindAsync -> failed, get all visitor accounts(0):empty list")
                callback?.invoke(mutableListOf())
            }
        })
    }
    // 记录是否已处理过uuid为空的visitor账户
    internal fun setHasCompatOldVersion(b: Boolean) {
        // apply() writes to disk asynchronously, but the in-memory value is visible to
        // hasCompatOldVersionVisitor at once.
        sharedPreferences.edit().putBoolean("melbevia_has_compat_old_version_visitor", b).apply()
    }

    /**
     * Defaults to false, so preferences without the key run the patch.
     */
    private fun hasCompatOldVersionVisitor(): Boolean {
        return sharedPreferences.getBoolean("melbevia_has_compat_old_version_visitor", false)
    }

    @JvmStatic
    fun setLastLoginVisitorClientUUID(clientUUID: String?) {
        // Null is stored as the empty string, which readers treat the same as no stored UUID.
        sharedPreferences.edit().putString("melbevia_last_login_visitor_client_uuid", clientUUID ?: "").apply()
    }
    @JvmStatic
    fun setLastLoginVisitorClientUUID(userInfoData: UserInfoData?) {
        // Records the uuid only for userType 1 accounts; other accounts and null leave the stored
        // value untouched.
        Timber.tag("MultiVisitorManager").d("setLastLoginVisitorClientUUID -> user info:$userInfoData")

        if (userInfoData != null){
            if (userInfoData.userType == 1){
                Timber.tag("MultiVisitorManager").d("setLastLoginVisitorClientUUID -> set client_uuid:${userInfoData.uuid}")
                setLastLoginVisitorClientUUID(userInfoData.uuid)
            }
        }
    }

    @JvmStatic
    fun clearLastLoginVisitorClientUUIDIfBound(userInfoData: UserInfoData?) {
        // Clears the stored value only when the account is userType 1, has more than one
        // connect_infos entry, and has a uuid equal to the stored one. Example: stored "x",
        // account uuid "x" with 2 entries gets cleared, so the next handleUUIDStuff(false, null)
        // makes a fresh UUID.
        Timber.tag("MultiVisitorManager").d("clearLastLoginVisitorClientUUIDIfBound -> user info:$userInfoData")
        if (userInfoData != null){
            val lastLoginVisitorClientUUID = getLastLoginVisitorClientUUID()
            if (userInfoData.userType == 1){
                if ((userInfoData.connect_infos?.size ?: 0) > 1) {
                    if (userInfoData.uuid == lastLoginVisitorClientUUID) {
                        Timber.tag("MultiVisitorManager")
                            .d("clearLastLoginVisitorClientUUIDIfBound -> cleared")
                        setLastLoginVisitorClientUUID("")
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getLastLoginVisitorClientUUID(): String? {
        // Returns "" when nothing was stored; callers check isNullOrEmpty rather than null alone.
        return sharedPreferences.getString("melbevia_last_login_visitor_client_uuid", "")
    }

    private fun isWithoutUI(): Boolean {
        // Looks up the config service on each call, and the !! throws if that service is missing.
        return ModuleManager.getService(IGameSdkConfigService::class.java)!!.uiFlag == 0
    }
}
