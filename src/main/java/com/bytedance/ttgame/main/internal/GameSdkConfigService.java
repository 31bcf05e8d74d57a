/*
 * Keeps the logged-in user's session and role in volatile fields, so a read on any thread sees the
 * latest write. String setters turn null into "", and those fields start as "", so their getters
 * return "" rather than null. Only setUniqueId and setAdid write SharedPreferences, through
 * apply(), so the disk write finishes in the background. init should run first: it loads the kept
 * values and gives prefs() a context to fall back on. resetUserInfo and setUniqueId are
 * synchronized against each other, so a reset cannot land between setUniqueId's compare and its
 * write.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.BuildConfig;

import java.util.UUID;

/**
 * IGameSdkConfigService: the login state of the game's user (open id, token, user id, login way
 * and the flags of the login in progress) and the game's role. The state lives for the process:
 * a restart logs in again. What outlives a logout and a restart is kept in SharedPreferences: the
 * open id of the last user logged in, and the Adjust id.
 */
public class GameSdkConfigService implements IGameSdkConfigService {
    /**
     * The preferences file, and the keys under which it keeps the last open id and the ad id.
     */
    private static final String PREFS = "gsdk_game_sdk_config";
    private static final String KEY_UNIQUE_ID_LAST = "unique_id_last";
    private static final String KEY_ADID = "adid";

    private Context context;

    /**
     * "" means no user is logged in; resetUserInfo and setUniqueId(null) both return it to "".
     */
    private volatile String uniqueId = "";
    /**
     * Null only until init or getsUniqueIdLast reads it from preferences; after that it is "" when
     * nothing was kept.
     */
    private volatile String uniqueIdLast;
    private volatile String accessToken = "";
    /**
     * Loaded the same way as uniqueIdLast: by init, or lazily by getAdid.
     */
    private volatile String adid;
    private volatile long userId;
    private volatile String loginWay = "";
    private volatile String awemeName = "";
    private volatile String userCreateTime = "";
    private volatile boolean isVerify;
    private volatile int ageType;
    private volatile String gmPatchVersion = "";
    /**
     * "" until setLoginId gives the current login its own id.
     */
    private volatile String loginId = "";
    private volatile int uiFlag;
    private volatile boolean isCreateVisitor;
    private volatile boolean isSwitchLogout;
    private volatile boolean isExitLogout;
    private volatile String loginType = "";
    private volatile String phoneLoginType = "";
    private volatile long startSendLoginCallTime;
    private volatile long authPassportLoginResDuration;
    private volatile long firstLoginShowTime;
    private volatile boolean isLogining;
    private volatile String boeHeader = "";
    private volatile String sourceToActivation = "";
    private volatile String roleId = "";
    private volatile String serverId = "";
    private volatile String roleName = "";

    /** Reads what the last run kept. */
    @Override
    public void init(Context application) {
        // Kept so that prefs() has a context while ModuleManager has no app context yet.
        context = application;
        SharedPreferences prefs = prefs();
        // Loaded here so that the first getter call does not read from disk.
        uniqueIdLast = prefs.getString(KEY_UNIQUE_ID_LAST, "");
        adid = prefs.getString(KEY_ADID, "");
    }

    @Override
    public boolean isIsSwitchLogout() {
        return isSwitchLogout;
    }

    @Override
    public void setIsSwitchLogout(boolean isSwitchLogout) {
        this.isSwitchLogout = isSwitchLogout;
    }

    @Override
    public boolean isIsExitLogout() {
        return isExitLogout;
    }

    @Override
    public void setIsExitLogout(boolean isExitLogout) {
        this.isExitLogout = isExitLogout;
    }

    /** Answers whether the open id changed; a user's open id is also kept as the last one. */
    @Override
    public synchronized boolean setUniqueId(String uniqueId) {
        // A null id counts as a logout. changed is worked out before the assignment: going from ""
        // to "abc" answers true, and setting "abc" twice answers false the second time.
        String value = uniqueId == null ? "" : uniqueId;
        boolean changed = !TextUtils.equals(this.uniqueId, value);
        this.uniqueId = value;
        // An empty id never overwrites the kept one, and an unchanged id skips the disk write.
        // After "abc", setUniqueId("") returns true but the last id stays "abc". getsUniqueIdLast
        // is called so the kept value is loaded before the compare.
        if (!value.isEmpty() && !TextUtils.equals(getsUniqueIdLast(), value)) {
            uniqueIdLast = value;
            prefs().edit().putString(KEY_UNIQUE_ID_LAST, value).apply();
        }
        return changed;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
    }

    @Override
    public void setAdid(String adid) {
        this.adid = adid == null ? "" : adid;
        // Written straight away, even when empty, so the next run reads the same value in init.
        prefs().edit().putString(KEY_ADID, this.adid).apply();
    }

    @Override
    public String getAdid() {
        // Lazy load for when init has not run. prefs() then needs ModuleManager's app context,
        // because context is set only by init.
        if (adid == null) {
            adid = prefs().getString(KEY_ADID, "");
        }
        return adid;
    }

    @Override
    public String getsUniqueIdLast() {
        if (uniqueIdLast == null) {
            uniqueIdLast = prefs().getString(KEY_UNIQUE_ID_LAST, "");
        }
        return uniqueIdLast;
    }

    @Override
    public long getsUserId() {
        return userId;
    }

    @Override
    public void setsUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String getLoginWay() {
        return loginWay;
    }

    @Override
    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay == null ? "" : loginWay;
    }

    @Override
    public String getAwemeName() {
        return awemeName;
    }

    @Override
    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName == null ? "" : awemeName;
    }

    @Override
    public String getUserCreateTime() {
        return userCreateTime;
    }

    @Override
    public void setUserCreateTime(String userCreateTime) {
        this.userCreateTime = userCreateTime == null ? "" : userCreateTime;
    }

    @Override
    public boolean getsIsVerify() {
        return isVerify;
    }

    @Override
    public void setsIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    @Override
    public int getAgeType() {
        return ageType;
    }

    @Override
    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    @Override
    public void setGMPatchVersion(String GMPatchVersion) {
        this.gmPatchVersion = GMPatchVersion == null ? "" : GMPatchVersion;
    }

    @Override
    public String getGMPatchVersion() {
        return gmPatchVersion;
    }

    @Override
    public String getLoginId() {
        return loginId;
    }

    /** A new id for the login that starts now. */
    @Override
    public void setLoginId() {
        // A random UUID without its four hyphens, which leaves 32 hex characters. For example,
        // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
        loginId = UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public int getUiFlag() {
        return uiFlag;
    }

    @Override
    public void setUiFlag(int uiFlag) {
        this.uiFlag = uiFlag;
    }

    @Override
    public boolean isIsCreateVisitor() {
        return isCreateVisitor;
    }

    @Override
    public void setIsCreateVisitor(boolean isCreateVisitor) {
        this.isCreateVisitor = isCreateVisitor;
    }

    @Override
    public void setLoginType(String loginType) {
        this.loginType = loginType == null ? "" : loginType;
    }

    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public String getPhoneLoginType() {
        return phoneLoginType;
    }

    @Override
    public void setPhoneLoginType(String phoneLoginType) {
        this.phoneLoginType = phoneLoginType == null ? "" : phoneLoginType;
    }

    @Override
    public long getStartSendLoginCallTime() {
        return startSendLoginCallTime;
    }

    @Override
    public void setStartSendLoginCallTime(long startSendLoginCallTime) {
        this.startSendLoginCallTime = startSendLoginCallTime;
    }

    @Override
    public long getAuthPassportLoginResDuration() {
        return authPassportLoginResDuration;
    }

    @Override
    public void setAuthPassportLoginResDuration(long authPassportLoginResDuration) {
        this.authPassportLoginResDuration = authPassportLoginResDuration;
    }

    @Override
    public long getFirstLoginShowTime() {
        return firstLoginShowTime;
    }

    @Override
    public void setFirstLoginShowTime(long firstLoginShowTime) {
        this.firstLoginShowTime = firstLoginShowTime;
    }

    @Override
    public boolean isLogining() {
        return isLogining;
    }

    @Override
    public void setIsLogining(boolean isLogining) {
        this.isLogining = isLogining;
    }

    /** Forgets the user logged in (the last open id stays). */
    @Override
    public synchronized void resetUserInfo() {
        // Clears the user and the role, but leaves the login flags, the login id, the timings, the
        // ad id and uniqueIdLast as they are.
        uniqueId = "";
        accessToken = "";
        userId = 0;
        loginWay = "";
        awemeName = "";
        userCreateTime = "";
        isVerify = false;
        ageType = 0;
        roleId = "";
        serverId = "";
        roleName = "";
    }

    @Override
    public String getSdkVersion() {
        // Both version getters report the same build's version name.
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getGlobalSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public void setBoeHeader(String boeHeader) {
        this.boeHeader = boeHeader == null ? "" : boeHeader;
    }

    @Override
    public String getBoeHeader() {
        return boeHeader;
    }

    @Override
    public void setSourceToActivation(String source) {
        this.sourceToActivation = source == null ? "" : source;
    }

    @Override
    public String getSourceToActivation() {
        return sourceToActivation;
    }

    @Override
    public String getRoleId() {
        return roleId;
    }

    @Override
    public void setRoleId(String roleId) {
        this.roleId = roleId == null ? "" : roleId;
    }

    @Override
    public String getServerId() {
        return serverId;
    }

    @Override
    public void setServerId(String serverId) {
        this.serverId = serverId == null ? "" : serverId;
    }

    @Override
    public String getRoleName() {
        return roleName;
    }

    @Override
    public void setRoleName(String roleName) {
        this.roleName = roleName == null ? "" : roleName;
    }

    private SharedPreferences prefs() {
        // Prefers ModuleManager's app context and falls back to the one given to init; both refer
        // to the same preferences file.
        Context appContext = ModuleManager.INSTANCE.getAppContext();
        return (appContext != null ? appContext : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
