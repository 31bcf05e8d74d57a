/*
 * Stand-in for the maker's applog (com.ss.android.common.applog.TeaAgent), which is not served:
 * the static face of AppLog's registration.
 */
package com.ss.android.common.applog;

public final class TeaAgent {
    private TeaAgent() {
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }
}
