/*
 * Bridges device-config events to push setup: when a device id is loaded locally or refreshed
 * remotely and that step succeeded, it logs the server device id and passes the stored context to
 * DeviceIdHandler.onDeviceIdReady.
 */
package app.optional.push

import android.content.Context

import com.ss.android.common.applog.TeaAgent

import app.main.DeviceConfigManager

import timber.log.Timber

class DeviceConfigListener(private val context: Context) : DeviceConfigManager.OnDeviceConfigUpdateListener {

    override fun onRemoteConfigUpdate(success: Boolean, noPreviousDid: Boolean) {
        Timber.tag("push_service")
            .d("did re:$success d:${TeaAgent.getServerDeviceId()}")
        if (!success) {
            return
        }
        DeviceIdHandler.onDeviceIdReady(context)
    }

    /**
     * Registration changes trigger nothing here.
     */
    override fun onDeviceRegistrationInfoChanged(did: String?, iid: String?) {
    }

    override fun onDidLoadLocally(success: Boolean) {
        Timber.tag("push_service")
            .d("did local:$success d:${TeaAgent.getServerDeviceId()}")
        if (!success) {
            return
        }
        DeviceIdHandler.onDeviceIdReady(context)
    }
}
