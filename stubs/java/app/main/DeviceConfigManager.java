/*
 * Part of the stand-in for the device-register library (applog; not served; short package
 * app.main): it keeps the listeners of the device config and tells each one, when it is added,
 * whether the device id is already there (the stand-in loads it "locally", from applog).
 */
package app.main;

import android.text.TextUtils;

import com.ss.android.common.applog.TeaAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceConfigManager {
    private static final List<OnDeviceConfigUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

    private DeviceConfigManager() {
    }

    public static void addOnDeviceConfigUpdateListener(OnDeviceConfigUpdateListener listener) {
        LISTENERS.add(listener);
        listener.onDidLoadLocally(!TextUtils.isEmpty(TeaAgent.getServerDeviceId()));
    }

    public interface OnDeviceConfigUpdateListener {
        void onRemoteConfigUpdate(boolean success, boolean noPreviousDid);

        void onDeviceRegistrationInfoChanged(String did, String iid);

        void onDidLoadLocally(boolean success);
    }
}
