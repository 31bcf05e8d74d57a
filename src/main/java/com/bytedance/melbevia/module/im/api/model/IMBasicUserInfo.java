/*
 * Holds a user's nickname, portrait and extra basic info, set once in the constructor and read
 * through getters; the class has no setters.
 */
package com.bytedance.melbevia.module.im.api.model;

/**
 * 用户基础信息
 */
public class IMBasicUserInfo {
    private String nick_name;
    private String portrait;
    private String basic_ext_info;

    /**
     * Arguments are stored as given, nulls included.
     */
    public IMBasicUserInfo(String nick_name, String portrait, String basic_ext_info) {
        this.nick_name = nick_name;
        this.portrait = portrait;
        this.basic_ext_info = basic_ext_info;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getBasic_ext_info() {
        return basic_ext_info;
    }
}
