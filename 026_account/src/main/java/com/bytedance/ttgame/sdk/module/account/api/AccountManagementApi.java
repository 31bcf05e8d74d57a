package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import g.wrapper.baselib.ttnet.eb;
import g.wrapper.baselib.ttnet.eg;
import g.wrapper.baselib.ttnet.eh;
import g.wrapper.baselib.ttnet.ei;
import g.wrapper.baselib.ttnet.eu;
import g.wrapper.baselib.ttnet.fb;

import java.util.HashMap;

public interface AccountManagementApi {
    @eh
    @eu(a = "sdk/bind/do_v3")
    LiveData<ApiResponse<UserInfoResponse>> bindOrChangeBind(@eb boolean verify, @eg HashMap<String, Object> params);

    @eh
    @eu(a = "sdk/bind/do")
    LiveData<ApiResponse<UserInfoResponse>> bindPhone(@eb boolean verify, @eg HashMap<String, Object> params);

    @eh
    @eu(a = "sdk/bind/unbind")
    LiveData<ApiResponse<UserInfoResponse>> unBind(@eb boolean verify, @eg HashMap<String, Object> params);

    @ei(a = "sdk/account/logon_device")
    LiveData<ApiResponse<Object>> queryDeviceInfos(@eb boolean verify, @fb HashMap<String, Object> params);

    @eh
    @eu(a = "sdk/account/logout_v2")
    LiveData<ApiResponse<Object>> logoutDevice(@eb boolean verify,@eg HashMap<String, Object> params);

    @eh
    @eu(a = "sdk/mobile/change")
    LiveData<ApiResponse<UserInfoResponse>> RebindPhone(@eb boolean verify, @eg HashMap<String, Object> params);

}
