/*
 * Exposes the secure service component over a bridge tunnel, carrying packet bytes as Base64 text
 * both ways and forwarding priority and user info with logging.
 */
package com.bytedance.ttgame.gbridge.module;

import android.util.Base64;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.secure.api.ISecureService;

public class SecureModule implements BaseModule {
    private String mTunnel;

    public SecureModule(String tunnel) {
        mTunnel = tunnel;
    }

    @GBridgeMethod(callName = "readPacketText", sync = true)
    public String readPacketText() {
        ISecureService iSecureService = ComponentsHelper.getComponent(ISecureService.class);
        byte[] data = iSecureService.getGPPacketText();
        // Base64.DEFAULT inserts line breaks into longer output, so the caller gets wrapped Base64
        // text.
        return new String(Base64.encode(data, Base64.DEFAULT));
    }

    @GBridgeMethod(callName = "writePacketText", sync = true)
    public int writePacketText(@GBridgeParam("data") String data) {
        ISecureService iSecureService = ComponentsHelper.getComponent(ISecureService.class);
        // Decoding input that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException; otherwise the service's int result is returned as is.
        return iSecureService.uploadPacketText(Base64.decode(data, Base64.DEFAULT));
    }

    @GBridgeMethod(callName = "setPriority")
    public void setPriority(@GBridgeParam("data") int data) {
        SdkLog.i("SdkInteraction", "setPriority---data=" + data);
        // The component is fetched again on every call, not cached in a field.
        ComponentsHelper.getComponent(ISecureService.class).setPriority(data);
    }

    @GBridgeMethod(callName = "setUserInfo")
    public void setUserInfo(@GBridgeParam("userType") int userType, @GBridgeParam("roleId") String roleId,
                            @GBridgeParam("serverId") String serverId) {
        SdkLog.i("SdkInteraction", "setUserInfo---userType=" + userType + "---roleId=" + roleId + "---serverId=" + serverId);
        // The role id and server id are written to the log before being forwarded unchanged.
        ComponentsHelper.getComponent(ISecureService.class).setUserInfo(userType, roleId, serverId);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
