/*
 * Holds one user's account record as a Room entity in the user_info table, which Gson can also map
 * to and from JSON. Most fields pair a JSON key with a column name. Several strings, ttUserId and
 * the connection list carry @NeedEncryption, and the encrypted flag carries @EncryptionMark. The
 * connection list sits in one column through ConnectListConverter. clone gives the copy its own
 * list of cloned connections, so editing the copy's connections leaves the source untouched.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.melbevia.module.database.api.EncryptionMark;
import com.bytedance.melbevia.module.database.api.NeedEncryption;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NeedEncryption
@Entity(tableName = "user_info")
@Keep
public class UserInfoData implements Serializable, Cloneable {

    /**
     * Primary key of user_info, so each stored row has a distinct userId; being a primitive, it
     * reads 0 when never set.
     */
    @SerializedName("user_id")
    @PrimaryKey @ColumnInfo(name = "user_id")
    @NonNull
    public long userId;

    @SerializedName("nickname")
    @ColumnInfo(name = "nickname")
    @NeedEncryption
    public String nickname;

    @SerializedName("avatar_url")
    @ColumnInfo(name = "avatar_url")
    @NeedEncryption
    public String avatarUrl;

    @SerializedName("token")
    @ColumnInfo(name = "token")
    @NeedEncryption
    public String token;

    @SerializedName("is_verified")
    @ColumnInfo(name = "is_verified")
    public boolean isVerified;

    @SerializedName("user_type")
    @ColumnInfo(name = "user_type")
    public int userType;

    @SerializedName("is_pay")
    @ColumnInfo(name = "is_pay")
    public boolean isPay;

    @SerializedName("is_bound")
    @ColumnInfo(name = "is_bound")
    public boolean isBound;

    @SerializedName("login_time")
    @ColumnInfo(name = "login_time")
    public long loginTime;

    @SerializedName("has_pwd")
    @ColumnInfo(name = "has_pwd")
    public boolean hasPwd;

    @SerializedName("mobile")
    @ColumnInfo(name = "mobile")
    public String mobile;

    @SerializedName("sdk_open_id")
    @ColumnInfo(name = "sdk_open_id")
    public String sdkOpenId;

    @ColumnInfo(name = "tt_user_id")
    @NeedEncryption
    public long ttUserId;


    @ColumnInfo(name = "email")
    @NeedEncryption
    public String email;

    @ColumnInfo(name = "aweme_name")
    @NeedEncryption
    public String awemeName;

    /**
     * Starts as true on a new object and stays true unless a parsed value or stored column sets
     * it; isToutiaoNew and canBindVisitor behave the same way.
     */
    @ColumnInfo(name = "aweme_is_new")
    public boolean isAwemeNew = true;

    @ColumnInfo(name = "toutiao_name")
    @NeedEncryption
    public String toutiaoName;

    @ColumnInfo(name = "toutiao_is_new")
    public boolean isToutiaoNew = true;

    @ColumnInfo(name = "can_bind_visitor")
    public boolean canBindVisitor = true;

    @ColumnInfo(name = "login_way")
    public int loginWay;

    /**
     * Room keeps the whole list in the single connect_infos column by way of ConnectListConverter.
     */
    @SerializedName("connect_infos")
    @ColumnInfo(name = "connect_infos")
    @NeedEncryption
    @TypeConverters(ConnectListConverter.class)
    public List<ConnectInfoData> connect_infos;

    @ColumnInfo(name = "aweme_sec_platform_uid")
    @NeedEncryption
    public String awemeSecPlatformUid;

    /**
     * The JSON key client_uuid and the column name uuid differ, so renaming one leaves the other
     * unchanged.
     */
    @SerializedName("client_uuid")
    @ColumnInfo(name = "uuid")
    @NeedEncryption
    public String uuid;

    @SerializedName("multi_bind_status")
    @ColumnInfo(name = "multi_bind_status")
    public boolean multiBindStatus;

    @SerializedName("conflict_user_id")
    @ColumnInfo(name = "conflict_user_id")
    public long conflictUserId;

    @ColumnInfo(name = "is_sc_login")
    public int isScLogin;

    @SerializedName("account_code")
    @ColumnInfo(name = "account_code")
    public String accountCode;

    @SerializedName("encrypted")
    @ColumnInfo(name = "encrypted")
    @EncryptionMark
    public boolean encrypted = false;

    @SerializedName("huoshan_name")
    @ColumnInfo(name = "huoshan_name")
    @NeedEncryption
    public String huoshanName;

    @Override
    public String toString() {
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", userUniqueId='" + sdkOpenId + '\'' +
                ", ttUserId=" + ttUserId +
                ", loginTime=" + sdkOpenId +
                ", email=" + email +
                ", awemeName=" + awemeName +
                ", toutiaoName=" + toutiaoName +
                ", isAwemeNew=" + isAwemeNew +
                ", isToutiaoNew=" + isToutiaoNew +
                ", canBindVisitor=" + canBindVisitor +
                ", login_way=" + loginWay +
                ", connect_infos=" + connect_infos +
                ", awemeSecPlatformUid=" + awemeSecPlatformUid +
                ", uuid='" + uuid + '\'' +
                ", multiBindStatus =" + multiBindStatus +
                ", conflictUserId =" + conflictUserId +
                ", isScLogin =" + isScLogin +
                ", encrypted =" + encrypted +
                ", huoshanName =" + huoshanName +
                '}';
    }

    /**
     * super.clone copies every field shallowly, and then only connect_infos is replaced with a new
     * list of cloned elements. A null list stays null, an empty list becomes a new empty list, and
     * a null element throws NullPointerException when its clone is called.
     */
    @NonNull
    @Override
    public UserInfoData clone() throws CloneNotSupportedException {
        UserInfoData obj = (UserInfoData) super.clone();
        List<ConnectInfoData> modelList = new ArrayList<>();
        if (connect_infos != null) {
            for (ConnectInfoData model : connect_infos) {
                modelList.add(model.clone());
            }
        } else {
            modelList = null;
        }

        obj.connect_infos = modelList;
        return obj;
    }
}
