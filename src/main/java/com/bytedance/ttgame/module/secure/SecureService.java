package com.bytedance.ttgame.module.secure;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ISecureService: what the game and the SDK tell the security module (parameters, the role, the
 * session, the region), the packets it exchanges with the game's server, the emulator check
 * (IMainInternalService's) and whether guests may play (the cloud's display_visitor). There is no
 * security SDK here: no secure headers are made, and a packet is the JSON of what the module holds.
 */
public class SecureService implements ISecureService {
    private static final Map<String, String> params = new ConcurrentHashMap<>();
    private static volatile String session;
    private static volatile int priority;
    private static volatile byte[] lastUploadedPacket;
    private static volatile int emulatorResult = -1;
    private static volatile String emulatorType = "";

    @Override
    public void setParams(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    @Override
    public void setUserInfo(int what, String key, String value) {
        params.put("user_info_" + what + "_" + key, value == null ? "" : value);
    }

    @Override
    public void setSession(String session) {
        SecureService.session = session;
    }

    @Override
    public void reportNow(String reason) {
        JSONObject report = packet();
        try {
            report.put("reason", reason);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog("secure_report", report);
    }

    @Override
    public String getSecureHeaders() {
        return "";
    }

    @Override
    public byte[] getGPPacketData() {
        return packet().toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getGPPacketText() {
        return packet().toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Takes a packet from the game's server; 0 when it was taken, -1 for none. */
    @Override
    public int uploadPacketData(byte[] packet) {
        return take(packet);
    }

    @Override
    public int uploadPacketText(byte[] packet) {
        return take(packet);
    }

    @Override
    public void setPriority(int regionType) {
        priority = regionType;
    }

    @Override
    public void isEmulator(ISecureEmulatorCallback callback) {
        check();
    }

    @Override
    public void isEmulatorBackUp(ISecureEmulatorCallback callback) {
        check();
    }

    /** 1 emulator, 0 device, -1 not checked yet. */
    @Override
    public int getIsEmulatorResult() {
        return emulatorResult;
    }

    @Override
    public String getEmulatorType() {
        return emulatorType;
    }

    /** How long a login waits for the emulator check: it answers at once here. */
    @Override
    public long emulatorJudgmentWaitTime() {
        return 0;
    }

    @Override
    public boolean canShowVisitor() {
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        Object display = cloud != null ? cloud.fetchValue("display_visitor") : null;
        return !(display instanceof Boolean) || (Boolean) display;
    }

    private static int take(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return -1;
        }
        lastUploadedPacket = packet;
        return 0;
    }

    private static void check() {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).isEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult result) {
                emulatorResult = result.isEmulator ? 1 : 0;
                emulatorType = result.emulatorBrand;
            }

            @Override
            public void onFailed(EmulatorResult result) {
                emulatorResult = -1;
            }
        });
    }

    private static JSONObject packet() {
        JSONObject packet = new JSONObject();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                packet.put(param.getKey(), param.getValue());
            }
            packet.put("session", session);
            packet.put("priority", priority);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return packet;
    }
}
