/*
 * Declares cloud control access. It loads data with or without a callback, reads values by key,
 * and reports whether the request succeeded. It also exposes the protocol and privacy URLs, a
 * history-account flag and a per-login-way hide check.
 */
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

public interface ICloudService extends IService {
    /**
     * 拉取 cloudcontrol 数据
     */
    public void loadCloudInfo();
    /**
     * The callback form hands back ProtocolAddressData on both success and failure.
     */
    public void loadCloudInfo(ICloudServiceCallback<ProtocolAddressData> callback);
    public Object fetchValue(String key);

    public boolean isRequestSuccess();

    public void setHasByteHistoryAccount(boolean hasByteHistoryAccount);

    public boolean getHasByteHistoryAccount();

    /**
     * 获取云控下发得用户协议url
     */
    public String userProtocolUrl();

    /**
     * 获取云控下发得用户隐私协议url
     */
    public String privatePolicyUrl();


    /**
     * 返回本机是否屏蔽了这个登录方式
     */
    boolean isHideLoginWay(int loginWay);

    /**
     * An init entry point declared apart from loadCloudInfo.
     */
    void init();
}
