package com.bytedance.ttgame.module.secure;

import android.os.Build;
import android.util.Log;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The security service, without a vendor's security SDK: it keeps what the game tells it (params,
 * user info, session, region priority, reports), judges from the build properties whether the
 * device is an emulator, and gives all of it as its packet (JSON text; the data packet is the same
 * bytes) and as the secure headers. A packet the game uploads goes to the security collector on
 * the gsdk host in the background: uploadPacket answers 0 when the packet is taken, UPLOAD_EMPTY
 * for an empty one.
 */
public class SecureService implements ISecureService {
    static final String TAG = "gsdk_secure";
    static final int UPLOAD_EMPTY = -1;
    /** getIsEmulatorResult: not judged yet, a real device, an emulator. */
    static final int EMULATOR_UNKNOWN = -1;
    static final int EMULATOR_NO = 0;
    static final int EMULATOR_YES = 1;

    private final Map<String, String> params = new LinkedHashMap<>();
    private int userType;
    private String roleId;
    private String serverId;
    private String session;
    private String reportReason;
    private int priority;
    private int emulatorResult = EMULATOR_UNKNOWN;
    private String emulatorType = "";

    @Override
    public synchronized void setParams(String key, String value) {
        params.put(key, value);
    }

    /** what is the user type (before or after login); key and value are the role and server ids. */
    @Override
    public synchronized void setUserInfo(int what, String key, String value) {
        userType = what;
        roleId = key;
        serverId = value;
    }

    @Override
    public synchronized void setSession(String session) {
        this.session = session;
    }

    @Override
    public synchronized void reportNow(String reason) {
        reportReason = reason;
        Log.i(TAG, "report now: " + reason);
    }

    @Override
    public String getSecureHeaders() {
        return headers().toString();
    }

    @Override
    public byte[] getGPPacketData() {
        return getGPPacketText();
    }

    @Override
    public byte[] getGPPacketText() {
        JSONObject packet = headers();
        try {
            synchronized (this) {
                packet.put("params", new JSONObject(params));
                packet.put("session", session);
                packet.put("report_reason", reportReason);
            }
            packet.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return packet.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int uploadPacketData(byte[] packet) {
        return uploadPacketText(packet);
    }

    @Override
    public int uploadPacketText(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return UPLOAD_EMPTY;
        }
        SecureApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(SecureApi.class);
        api.uploadPacket(main().getDeviceId(), RequestBody.create(MediaType.get("application/octet-stream"), packet))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, SsResponse<String> response) {
                        Log.i(TAG, "packet uploaded: " + response.code() + " " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        Log.w(TAG, "packet upload failed", throwable);
                    }
                });
        return 0;
    }

    /** 0: CN, 1: US / non-Chinese users, 2: EU. */
    @Override
    public synchronized void setPriority(int regionType) {
        priority = regionType;
    }

    /** ISecureEmulatorCallback has no member to call: the result is read with getIsEmulatorResult. */
    @Override
    public void isEmulator(ISecureEmulatorCallback callback) {
        judgeEmulator();
    }

    @Override
    public void isEmulatorBackUp(ISecureEmulatorCallback callback) {
        judgeEmulator();
    }

    @Override
    public synchronized int getIsEmulatorResult() {
        return emulatorResult;
    }

    @Override
    public synchronized String getEmulatorType() {
        return emulatorType;
    }

    /** The judgement is made at once, from the build properties. */
    @Override
    public long emulatorJudgmentWaitTime() {
        return 0;
    }

    @Override
    public boolean canShowVisitor() {
        return true;
    }

    private JSONObject headers() {
        judgeEmulator();
        JSONObject headers = new JSONObject();
        try {
            headers.put("device_id", main().getDeviceId());
            synchronized (this) {
                headers.put("user_type", userType);
                headers.put("role_id", roleId);
                headers.put("server_id", serverId);
                headers.put("priority", priority);
                headers.put("emulator", emulatorResult);
                headers.put("emulator_type", emulatorType);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return headers;
    }

    private synchronized void judgeEmulator() {
        String type = "";
        String fingerprint = Build.FINGERPRINT.toLowerCase(Locale.ROOT);
        if (Build.MANUFACTURER.contains("Genymotion")) {
            type = "genymotion";
        } else if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || fingerprint.startsWith("generic") || Build.PRODUCT.startsWith("sdk")
                || Build.MODEL.contains("Android SDK built for")) {
            type = "android_sdk";
        } else if (Build.HARDWARE.equals("vbox86") || fingerprint.contains("vbox")) {
            type = "virtualbox";
        }
        emulatorType = type;
        emulatorResult = type.isEmpty() ? EMULATOR_NO : EMULATOR_YES;
    }

    private static IMainInternalService main() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class);
    }
}
