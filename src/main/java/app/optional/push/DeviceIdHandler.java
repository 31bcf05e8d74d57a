package app.optional.push;

import android.content.Context;

/** Tells the push core that the device id is there (DeviceConfigListener calls it). */
public final class DeviceIdHandler {

    private DeviceIdHandler() {
    }

    public static void onDeviceIdReady(Context context) {
        PushCore.getInstance().onDeviceIdReady(context);
    }
}
