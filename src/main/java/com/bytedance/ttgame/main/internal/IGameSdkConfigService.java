/*
 * Declares a service that is initialised with a Context and then exposes getters and setters for
 * shared login and account state. That state covers the switch-account and guest-exit flags, the
 * merged account's unique id, user id and access token, the login way and type, login timing
 * values, and the role, server and version strings. It also fixes paired app id constants and the
 * action and data key for the broadcast sent after logout. Any caller holding the service reads or
 * changes the same state, and resetUserInfo is the one bulk reset it offers.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;

@InternalApi
public interface IGameSdkConfigService extends IService {
    void init(Context application);

    /**
     * These ids and the SDK app ids below come in domestic and oversea pairs, so a change to one
     * side needs a check of its partner.
     */
    public static final int OVERSEA_AID = 1782;
    public static final int DOMESTIC_AID = 1781;

    public static final int DOMESTIC_SDK_APP_ID = 2292;
    public static final int OVERSEA_SDK_APP_ID = 2293;

    /**
     * 切换账号
     */
    public boolean isIsSwitchLogout();

    public void setIsSwitchLogout(boolean isSwitchLogout);

    /**
     * 游客退出
     */
    public boolean isIsExitLogout();

    public void setIsExitLogout(boolean isExitLogout);

    /**
     * 退出账号后应该发送下线广播
     */
    public static final String LOGOUT_BROADCAST_ACTION = "com.bytedance.ttgame.module.account.LOGOUT";
    /**
     * Data key that carries the sdk open id with LOGOUT_BROADCAST_ACTION, so the sender and every
     * receiver must use this exact string.
     */
    public static final String LOGOUT_BROADCAST_DATA_SDKOPENID = "gsdk_sdk_open_id";
    //设置合并后账号信息的uniqueId，userId，accessToken
    public boolean setUniqueId(String uniqueId);

    public String getUniqueId();

    public String getAccessToken();

    public void setAccessToken(String accessToken);

    public void setAdid(String adid);

    public String getAdid();

    public String getsUniqueIdLast();

    public long getsUserId();

    public void setsUserId(long userId);

    public String getLoginWay();

    public void setLoginWay(String loginWay);

    public String getAwemeName();

    public void setAwemeName(String awemeName);

    public String getUserCreateTime();

    public void setUserCreateTime(String userCreateTime);

    public boolean getsIsVerify();

    public void setsIsVerify(boolean isVerify);

    public int getAgeType();

    public void setAgeType(int ageType);

    public void setGMPatchVersion(String GMPatchVersion);

    public String getGMPatchVersion();

    /**
     * record the loginId between callLogin and callLoginDone
     */
    public String getLoginId();

    /**
     * It takes no argument, so the implementation makes the id itself, and callers read it back
     * through getLoginId.
     */
    public void setLoginId();

    public int getUiFlag();

    public void setUiFlag(int uiFlag);

    public boolean isIsCreateVisitor();

    public void setIsCreateVisitor(boolean isCreateVisitor);

    public void setLoginType(String loginType);

    public String getLoginType();

    public String getPhoneLoginType();

    public void setPhoneLoginType(String phoneLoginType);

    public long getStartSendLoginCallTime();

    public void setStartSendLoginCallTime(long startSendLoginCallTime);

    public long getAuthPassportLoginResDuration();

    public void setAuthPassportLoginResDuration(long authPassportLoginResDuration);

    public long getFirstLoginShowTime();

    public void setFirstLoginShowTime(long firstLoginShowTime);

    public boolean isLogining();

    public void setIsLogining(boolean isLogining);

    /**
     * This is the only bulk reset here, and which of the per-user fields above it clears is left
     * to the implementation.
     */
    public void resetUserInfo();

    public String getSdkVersion();

    public String getGlobalSdkVersion();

    public void setBoeHeader(String boeHeader);

    public String getBoeHeader();

    public void setSourceToActivation(String source);

    public String getSourceToActivation();

    public String getRoleId();

    public void setRoleId(String roleId);

    public String getServerId();

    public void setServerId(String serverId);

    public String getRoleName();

    public void setRoleName(String roleName);
}
