/*
 * A plain record of one bound third-party account. It is Serializable for storage and Cloneable
 * for copies.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * One third-party account bound to a user (an entry of connect_infos); stored as JSON by
 * ConnectListConverter.
 */
@Keep
public class ConnectInfoData implements Serializable, Cloneable {

    public long puid;

    public int user_type;

    public String avatar_url;

    public String nickname;

    @NonNull
    @Override
    public ConnectInfoData clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy of the four fields. The Strings are immutable, so the
        // copy shares nothing mutable.
        return (ConnectInfoData) super.clone();
    }

    @Override
    public String toString() {
        return "ConnectInfoData{" +
                "puid=" + puid +
                ", user_type=" + user_type +
                ", avatar_url='" + avatar_url + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
