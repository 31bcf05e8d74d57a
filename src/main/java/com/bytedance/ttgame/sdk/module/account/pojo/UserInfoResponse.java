/*
 * Gson-mapped account response. It carries the user payload under "data" plus extra error fields,
 * alongside the code and message inherited from BaseResponse. @Keep keeps its fields from being
 * stripped or renamed.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  用户信息返回data类
 */
@Keep
public class UserInfoResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    public UserInfoData data;

    public int    errorCode; //服务端 data结构以外的错误码字段
    @NonNull
    public String errorMsg = "";
    public int    detailErrorCode; //报错详情的中台错误码
    @NonNull
    public String detailErrorMsg = "";//报错详情的中台错误

    /**
     * True only for codes -30001 and -30002; any other code, including 0, gives false.
     */
    public boolean isSharkProcessingError() {
        return code == -30001 || code == -30002;
    }

    @Override
    public String toString() {
        // Leaves out data, so the user payload never appears in this string.
        return "UserInfoResponse{" +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", detailErrorCode=" + detailErrorCode +
                ", detailErrorMsg='" + detailErrorMsg + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
