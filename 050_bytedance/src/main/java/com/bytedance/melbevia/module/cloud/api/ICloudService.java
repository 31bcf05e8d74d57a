/*
 * Declares a cloud configuration service contract covering loading cloud info (optionally
 * reporting ProtocolAddressData through a callback), reading values by key, protocol and policy
 * URLs, and per-login-way hiding flags.
 */
package com.bytedance.melbevia.module.cloud.api;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.melbevia.sdk.module.account.pojo.ProtocolAddressData;

public interface ICloudService extends IService {

    void init();

    /**
     * Returns a plain Object, so callers must cast to the type they expect.
     */
    Object fetchValue(String key);

    boolean isRequestSuccess();

    void loadCloudInfo();

    void loadCloudInfo(ICloudServiceCallback<ProtocolAddressData> callback);

    void setHasByteHistoryAccount(boolean hasByteHistoryAccount);

    boolean getHasByteHistoryAccount();

    String userProtocolUrl();

    String privatePolicyUrl();

    /**
     * 云隐藏登录方式
     *
     * @param loginWay 登录方式，邮箱/手机/账号...
     * @return 是否隐藏
     */
    boolean isHideLoginWay(int loginWay);
}
