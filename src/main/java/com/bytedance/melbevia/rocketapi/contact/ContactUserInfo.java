/*
 * Holds one contact user's name, mobile, open id, OS and role list in public mutable fields, set
 * one by one after the empty constructor or together through the full constructor; toString prints
 * every field.
 */
package com.bytedance.melbevia.rocketapi.contact;

import java.util.List;

public class ContactUserInfo {
    public String name;
    public String mobile;
    public String sdk_open_id;
    public String os;
    public List<RoleInfo> role_infos;

    public ContactUserInfo() {
    }

    /**
     * Keeps a reference to the caller's role list rather than a copy, so later edits to that list
     * show through this object.
     */
    public ContactUserInfo(String name, String mobile, String sdk_open_id, String os, List<RoleInfo> role_infos) {
        this.name = name;
        this.mobile = mobile;
        this.role_infos = role_infos;
        this.sdk_open_id = sdk_open_id;
        this.os = os;
    }

    @Override
    public String toString() {
        return "ContactUserInfo{" +
                "name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sdk_open_id='" + sdk_open_id + '\'' +
                ", os='" + os + '\'' +
                ", role_infos=" + role_infos +
                '}';
    }
}
