/*
 * A Room entity for the `fusion_userinfo` table whose fields are also serialized by Gson under the
 * same key names. Its columns match the five positions bound and read by the DAO. The class and
 * `accessToken` carry `@NeedEncryption`, and the `encrypted` flag carries `@EncryptionMark`.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@NeedEncryption
@Keep
@Entity(tableName = "fusion_userinfo")
public class FusionUserInfoData implements Cloneable {
    //渠道用户ID
    @SerializedName("channel_userId")
    @ColumnInfo(name = "channel_userId")
    @PrimaryKey
    @NonNull
    public String channelUserId;

    @SerializedName("sdkOpenId")
    @ColumnInfo(name = "sdkOpenId")
    public String sdkOpenId;

    @NeedEncryption
    @SerializedName("accessToken")
    @ColumnInfo(name = "accessToken")
    public String accessToken;

    @SerializedName("create_time")
    @ColumnInfo(name = "create_time")
    public String createTime;

    @EncryptionMark
    @SerializedName("encrypted")
    @ColumnInfo(name = "encrypted")
    public boolean encrypted = false;

    @Override
    @NonNull
    public String toString() {
        // Every field is printed as stored, including `accessToken`.
        return "FusionUserInfoData{" +
                "channelUserId='" + channelUserId + '\'' +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", createTime='" + createTime + '\'' +
                ", encrypted='" + encrypted + '\'' +
                '}';
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // `Object.clone` makes a shallow copy, so the copy shares the same String references. It
        // works only because the class implements `Cloneable`.
        return super.clone();
    }

}
