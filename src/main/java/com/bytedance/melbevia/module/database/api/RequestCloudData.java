/*
 * Holds one configuration record that Gson fills from JSON and Room stores as a row of the
 * request_cloud table. Each field carries a JSON key and a column name, which match except for
 * protocolUrl: it is read from JSON key protocol_url but stored in column protocol. The three list
 * fields are stored as text through ListConverter. Initialized flags such as display_visitor and
 * pass_emulator keep their starting values whenever an object is built with the no-argument
 * constructor and the field is not set afterwards, while unset ints stay 0.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
@Entity(
    tableName = "request_cloud"
)
public class RequestCloudData {
    @PrimaryKey
    public int id;

    @SerializedName("logo_url")
    @ColumnInfo(name = "logo_url")
    public String logoUrl;

    /**
     * The JSON key and the column name differ for this field, so both annotations must change
     * together with the DAO's column list.
     */
    @SerializedName("protocol_url")
    @ColumnInfo(name = "protocol")
    public String protocolUrl;

    @SerializedName("policy_url")
    @ColumnInfo(name = "policy_url")
    public String policyUrl;

    // 是否勾选协议
    @SerializedName("protocol_check")
    @ColumnInfo(name = "protocol_check")
    public boolean protocolCheck;

    @SerializedName("identity_type")
    @ColumnInfo(name = "identity_type")
    public int identityType;

    @SerializedName("little_helper")
    @ColumnInfo(name = "little_helper")
    public String little_helper;

    // 是否显示游客登录，默认显示
    @SerializedName("display_visitor")
    @ColumnInfo(name = "display_visitor")
    public boolean display_visitor = true;

    // 隐藏的登录方式
    @SerializedName("hide_login_way")
    @TypeConverters(ListConverter.class)
    @ColumnInfo(name = "hide_login_way")
    public List<Integer> hide_login_way;

    // 自定义登录方式
    @SerializedName("login_list")
    @TypeConverters(ListConverter.class)
    @ColumnInfo(name = "login_list")
    public List<Integer> loginList;

    // 一键登录配置
    @SerializedName("one_key_conf")
    @ColumnInfo(name = "one_key_conf")
    public String oneKeyConf;

    // 无限制游客状态，true->开启，false->关闭
    @SerializedName("unlimited_visitor_status")
    @ColumnInfo(name = "unlimited_visitor_status")
    public boolean unlimited_visitor_status = false;

    // 多账号绑定，true->开启，false->关闭
    @SerializedName("multi_bind_status")
    @ColumnInfo(name = "multi_bind_status")
    public boolean multi_bind_status = false;

    /**
     * Unlike hide_login_way and loginList, which hold Integer values, this list holds Strings, so
     * ListConverter's String-list pair of methods stores and reads it.
     */
    @SerializedName("to_resolve_domains")
    @TypeConverters(ListConverter.class)
    @ColumnInfo(name = "to_resolve_domains")
    public List<String> to_resolve_domains;
    // 是否上传游戏网络质量信息
    @SerializedName("game_net_quality_report")
    @ColumnInfo(name = "game_net_quality_report")
    public boolean game_net_quality_report = false;
	
    /**
     * Like the other String fields, this is stored as NULL when it was never set.
     */
    @SerializedName("zb_protocol_url")
    @ColumnInfo(name = "zb_protocol_url")
    public String zbProtocolUrl;

    // 是否过滤模拟器
    @SerializedName("pass_emulator")
    @ColumnInfo(name = "pass_emulator")
    public boolean pass_emulator = true;

    // 是否可解绑
    @SerializedName("is_can_unbind")
    @ColumnInfo(name = "is_can_unbind")
    public boolean isCanUnbind = true;

    // 可绑定次数
    @SerializedName("bind_limit")
    @ColumnInfo(name = "bind_limit")
    public int bindLimit;

    /**
     * As a primitive int, this field is never null and is stored as 0 when unset.
     */
    @SerializedName("gate_type")
    @ColumnInfo(name = "gate_type")
    public int gateType;

    // 年龄限制
    @SerializedName("age_limit")
    @ColumnInfo(name = "age_limit")
    public int ageLimit;

    // 是否显示游客登录，默认显示
    @SerializedName("display_visitor_conf")
    @ColumnInfo(name = "display_visitor_conf")
    public boolean display_visitor_conf = true;

    /**
     * Stored in column gate_cd; as a primitive int it reads back as 0 from an unset record.
     */
    @SerializedName("gate_cd")
    @ColumnInfo(name = "gate_cd")
    public int gateCD;

    // 支付过程中是否支持模拟器
    @SerializedName("pass_emulator_payment")
    @ColumnInfo(name = "pass_emulator_payment")
    public boolean pass_emulator_payment = true;

    // 皮肤主题
    @SerializedName("skin")
    @ColumnInfo(name = "skin")
    public String skin;

    /**
     * String concatenation prints null for null fields; display_visitor_conf appears before
     * isCanUnbind here rather than in field order, and skin is printed without quotes.
     */
    @Override
    public String toString() {
        return "RequestCloudData{" +
                "id=" + id +
                ", logoUrl='" + logoUrl + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                ", protocolCheck=" + protocolCheck +
                ", identityType=" + identityType +
                ", little_helper='" + little_helper + '\'' +
                ", display_visitor=" + display_visitor +
                ", hide_login_way=" + hide_login_way +
                ", loginList=" + loginList +
                ", oneKeyConf='" + oneKeyConf + '\'' +
                ", unlimited_visitor_status=" + unlimited_visitor_status +
                ", multi_bind_status=" + multi_bind_status +
                ", to_resolve_domains=" + to_resolve_domains +
                ", game_net_quality_report=" + game_net_quality_report +
                ", zbProtocolUrl='" + zbProtocolUrl + '\'' +
                ", pass_emulator=" + pass_emulator +
                ", display_visitor_conf=" + display_visitor_conf +
                ", isCanUnbind=" + isCanUnbind +
                ", bindLimit=" + bindLimit +
                ", gateType=" + gateType +
                ", ageLimit=" + ageLimit +
                ", gateCD=" + gateCD +
                ", pass_emulator_payment=" + pass_emulator_payment +
                ", skin=" + skin +
                '}';
    }
}
