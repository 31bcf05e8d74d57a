package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

/** Binds this device's guest to the account just logged in with (user_type: its platform). */
public interface MobileBindVisitorApi {
    @FormUrlEncoded
    @POST("sdk/bind/visitor")
    LiveData<ApiResponse<UserInfoResponse>> bindVisitor(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);
}
