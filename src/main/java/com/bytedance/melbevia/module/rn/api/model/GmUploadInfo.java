/*
 * Holds server and role identifiers that Gson maps to the JSON keys server_id, server_name,
 * role_id and role_name. The constructor is package-private, so outside code builds instances
 * through the chained Builder setters and build(), then reads them back through the getters.
 */
package com.bytedance.melbevia.module.rn.api.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class GmUploadInfo {
    @SerializedName("server_id")
    private String serverId;
    public String getServerId(){return serverId;}

    @SerializedName("server_name")
    private String serverName;
    public String getServername(){return serverName;}

    @SerializedName("role_id")
    private String roleId;
    public String getRoleid(){return roleId;}

    @SerializedName("role_name")
    private String roleName;
    public String getRolename(){return roleName;}


    /**
     * Copies the builder's four fields as they are, so any setter that was not called leaves its
     * field null.
     */
    GmUploadInfo(Builder builder) {
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
    }

    public static class Builder {
        String serverId;
        String serverName;
        String roleId;
        String roleName;

        public Builder setServerId(@NonNull String serverid) {
            this.serverId = serverid;
            return this;
        }
        /**
         * Stores into serverName, which serializes as server_name and is read back by
         * getServername.
         */
        public Builder setZonename(@NonNull String servername) {
            this.serverName = servername;
            return this;
        }
        public Builder setRoleid(@NonNull String roleid) {
            this.roleId = roleid;
            return this;
        }
        public Builder setRolename(@NonNull String rolename) {
            this.roleName = rolename;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several snapshots.
         */
        public GmUploadInfo build() {
            GmUploadInfo info = new GmUploadInfo(this);
            return info;
        }

    }
}
