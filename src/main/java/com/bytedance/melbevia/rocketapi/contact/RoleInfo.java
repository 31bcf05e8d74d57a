/*
 * Pairs a role id string with an integer server id, which Gson reads from the JSON keys role_id
 * and server_id.
 */
package com.bytedance.melbevia.rocketapi.contact;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RoleInfo {
    @SerializedName("role_id")
    public String role_id;

    /**
     * Stays 0 when the JSON has no server_id key.
     */
    @SerializedName("server_id")
    public int server_id;

    @Override
    public String toString() {
        return "RoleInfo{" +
                "role_id='" + role_id + '\'' +
                ", server_id=" + server_id +
                '}';
    }
}
