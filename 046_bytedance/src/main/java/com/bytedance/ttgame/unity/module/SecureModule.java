/*
 * Bridges Unity calls to the ISecureService component, which is fetched from ComponentsHelper on
 * every call rather than cached. Packet data crosses the bridge as Base64 text: readPacketText
 * encodes the service's bytes, and writePacketText decodes the incoming string before handing it
 * over. setPriority and setUserInfo pass their arguments straight through.
 */
package com.bytedance.ttgame.unity.module;

import android.util.Base64;

import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

public class SecureModule implements BaseModule {

    /**
     * 读取上传文件
     */
    @UNBridgeMethod(callName = "readPacketText", sync = true)
    public String readPacketText() {
        ISecureService iSecureService = ComponentsHelper.getComponent(ISecureService.class);
        byte[] bytes = iSecureService.getGPPacketText();
        // Base64.DEFAULT wraps its output with newlines, so the string Unity receives may contain
        // line breaks. The text is ASCII, so building it with the default charset does not change
        // it.
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }

    /**
     * 写入上传文件
     */
    @UNBridgeMethod(callName = "writePacketText", sync = true)
    public int writePacketText(@UNBridgeParam("data") String data) {
        ISecureService iSecureService = ComponentsHelper.getComponent(ISecureService.class);
        // Base64.decode throws IllegalArgumentException on malformed input. The service's int
        // result is returned unchanged.
        return iSecureService.uploadPacketText(Base64.decode(data, Base64.DEFAULT));
    }

    @UNBridgeMethod(callName = "setPriority")
    public void setPriority(@UNBridgeParam("data") int data) {
        SdkLog.i("SdkInteraction", "setPriority---data=" + data);
        ISecureService iSecureService = ComponentsHelper.getComponent(ISecureService.class);
        iSecureService.setPriority(data);
    }

    @UNBridgeMethod(callName = "setUserInfo")
    public void setUserInfo(@UNBridgeParam("userType") int userType,
                            @UNBridgeParam("roleId") String roleId,
                            @UNBridgeParam("serverId") String serverId) {
        SdkLog.i("SdkInteraction", "setUserInfo---userType=" + userType + "---roleId=" + roleId + "---serverId=" + serverId);
        ISecureService iSecureService = ComponentsHelper.getComponent(ISecureService.class);
        iSecureService.setUserInfo(userType, roleId, serverId);
    }

}
