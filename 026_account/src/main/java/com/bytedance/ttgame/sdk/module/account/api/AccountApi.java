package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse;

import account.tt_sdk_account.ConfigResponse;
import account.tt_sdk_account.SuccessionCodeResponse;
import g.wrapper.baselib.ttnet.cw;
import g.wrapper.baselib.ttnet.eb;
import g.wrapper.baselib.ttnet.eg;
import g.wrapper.baselib.ttnet.eh;
import g.wrapper.baselib.ttnet.ei;
import g.wrapper.baselib.ttnet.eu;
import g.wrapper.baselib.ttnet.fa;
import g.wrapper.baselib.ttnet.fb;

import java.util.Map;

public interface AccountApi {
    @eh
    @eu(a = "sdk/account/login")
    LiveData<ApiResponse<UserInfoResponse>> login(@eb boolean verify, @eg Map<String, Object> params);

    @eh
    @eu(a = "sdk/account/login_v2")
    LiveData<ApiResponse<UserInfoResponse>> loginCn(@eb boolean verify, @eg Map<String, Object> params);

    @eh
    @eu(a = "sdk/account/auto_login")
    LiveData<ApiResponse<UserInfoResponse>> secondLogin(@eb boolean verify, @eg Map<String, Object> params);

    @eh
    @eu(a = "sdk/account/auto_login_v2")
    LiveData<ApiResponse<UserInfoResponse>> secondLoginCn(@eb boolean verify, @eg Map<String, Object> params);

    @eh
    @eu(a = "sdk/account/visitor_login")
    LiveData<ApiResponse<UserInfoResponse>> visitorLogin(@eb boolean verify, @eg Map<String, Object> params);

    @ei(a = "sdk/account/visitor_status")
    LiveData<ApiResponse<VisitorStatusResponse>> visitorStatus(@eb boolean verify);

    @eh
    @eu(a = "sdk/account/login_v2")
    cw<UserInfoResponse> loginCnNoUi(@eb boolean verify, @eg Map<String, Object> params);

    @eh
    @eu(a = "sdk/account/auto_login_v2")
    cw<UserInfoResponse> secondLoginCnNoUi(@eb boolean verify, @eg Map<String, Object> params);

    @ei(a = "/service/settings/v3/")
    cw<ConfigResponse> fetchSettings(@eb boolean verify, @fa(a = "caller_name") String used_ab_settings);

    @eh
    @eu(a = "/sdk/account/create_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> createCode(@eb boolean verify, @eg Map<String, Object> params);

    @ei(a = "/sdk/account/query_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> queryCode(@eb boolean verify, @fb Map<String, Object> params);

    @eh
    @eu(a = "/sdk/account/change_code")
    LiveData<ApiResponse<SuccessionCodeResponse>> changeCode(@eb boolean verify, @eg Map<String, Object> params);

    @eh
    @eu(a = "sdk/account/code_login")
    LiveData<ApiResponse<UserInfoResponse>> codeLogin(@eb boolean verify, @eg Map<String, Object> params);

    @ei(a = "relation/auth/permission")
    cw<ChainPermissionResponse> hasFriendChainPermission(@eb boolean verify,@fb Map<String, Object> params);

    @eh
    @eu(a = "sdk/account/reset_guest")
    cw<ReleaseGuestResult> releaseGuest(@eb boolean verify, @eg Map<String, String> params);

}
