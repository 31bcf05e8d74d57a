/*
 * Extends the basic user info with one extra detail string. The overridden getters only delegate
 * to the parent, and toString prints all four values.
 */
package com.bytedance.melbevia.module.im.api.model;

/**
 * 更详细的用户信息
 */
public class IMDetailUserInfo extends IMBasicUserInfo {
    // detail信息
    private String detail_ext_info;

    /**
     * The first three values go to the parent constructor; only detail_ext_info is kept here.
     */
    public IMDetailUserInfo(String nick_name, String portrait, String basic_ext_info, String detail_ext_info) {
        super(nick_name, portrait, basic_ext_info);
        this.detail_ext_info = detail_ext_info;
    }

    @Override
    public String getNick_name() {
        return super.getNick_name();
    }

    @Override
    public String getPortrait() {
        return super.getPortrait();
    }

    @Override
    public String getBasic_ext_info() {
        return super.getBasic_ext_info();
    }

    public String getDetail_ext_info() {
        return detail_ext_info;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null prints as the word null inside them,
        // e.g. detail_ext_info='null'.
        return "IMDetailUserInfo{" +
            "nick_name='" + super.getNick_name() + '\'' +
            ", portrait='" + super.getPortrait() + '\'' +
            ", basic_ext_info='" + super.getBasic_ext_info() + '\'' +
            ", detail_ext_info='" + detail_ext_info + '\'' +
            '}';
    }
}
