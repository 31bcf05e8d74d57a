/*
 * Checks a set of runtime permissions and asks for any missing ones through
 * ProxyPermissionActivity, then reports the outcome to a callback. The request travels as an
 * Intent that carries the permission array and a LocationPermissionReceiver. The activity reports
 * back through that receiver, which calls a logging wrapper around the caller's callback.
 */
package com.bytedance.melbevia.module.location.impl.permission

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.bytedance.melbevia.framework.module.util.PermissionUtil
import com.bytedance.ttgame.module.location.impl.LocationServiceCom as LocationService
import com.bytedance.ttgame.module.location.impl.LocationServiceCom
import timber.log.Timber

object LocationPermissionUtil {

    fun checkAndRequest(activity: Activity, permissions: Array<String>, callback: (grant: Boolean, permission: String?) -> Unit) {
        LocationServiceCom.logUtil.d("checkAndRequest", "checkAndRequest:$permissions")
        val callbackWrapper: (grant: Boolean, permission: String?) -> Unit = { grant: Boolean, permission: String? ->
            LocationServiceCom.logUtil.d("checkAndRequest", "grant: $grant  permissions: $permission")
            callback.invoke(grant, permission)
        }

        if (PermissionUtil.hasPermissions(activity, permissions)) {
            // When every permission is already held, the callback fires at once on the calling
            // thread with (true, null), and no activity starts.
            callbackWrapper.invoke(true, null)
        } else {
            Timber.tag(LocationService.TAG).v("Location: prepare to request permission.")
            val intent = Intent(activity, ProxyPermissionActivity::class.java)
            val receiver = LocationPermissionReceiver(permissions, callbackWrapper)
            intent.putExtra("permissions", permissions)
            intent.putExtra("result_receiver", receiver)
            activity.startActivity(intent)
        }
    }

    class LocationPermissionReceiver(
        val mPermissions: Array<String>,
        val callback: (grant: Boolean, permission: String?) -> Unit
    ) : ResultReceiver(Handler(Looper.getMainLooper())) {

        /**
         * Runs on the main thread because of the main-looper Handler. Any result code other than
         * 10011 is ignored, and then the callback is never called.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            // 10011 carries the per-permission grant results, 0 means granted
            if (resultCode == 10011) {
                // Permissions are checked in array order, and only the first denial is reported. A
                // permission missing from the bundle (an interrupted request) counts as denied.
                mPermissions.forEach {
                    if (resultData.getInt(it, -1) != 0) {
                        Timber.tag(LocationService.TAG).v("Location: doesn't grant $it permission")
                        callback.invoke(false, it)
                        // Because forEach is inline, this returns from onReceiveResult itself, so
                        // a denial never reaches the success call below. For example, with [A, B]
                        // and a bundle holding A=0 and no B, the callback gets (false, "B").
                        return
                    }
                }
                callback.invoke(true, null)
            }
        }
    }

}
