/*
 * Declares the two form-encoded POST calls for binding an email: first ask the server to send a
 * code, then send that code back to bind. Each answer comes through a LiveData holding an
 * ApiResponse of UserInfoResponse.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import java.util.Map;

/** Binding an email to the account: a code sent to the address, then the code (MailboxRepositoryImpl). */
public interface AssociatedMailboxApi {
    /**
     * Each entry of params becomes one form field. The server's answer arrives through the
     * returned LiveData, not through a callback.
     */
    @FormUrlEncoded
    @POST("sdk/email/send_code")
    LiveData<ApiResponse<UserInfoResponse>> sendEmailCode(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);

    /**
     * Like sendEmailCode, params supplies the form fields and the answer comes back through
     * LiveData.
     */
    @FormUrlEncoded
    @POST("sdk/email/bind")
    LiveData<ApiResponse<UserInfoResponse>> bindEmail(@AddCommonParam boolean verify, @FieldMap Map<String, Object> params);
}
