/*
 * Checks runtime permissions and asks for the missing ones through UnPermissionActivity.
 * checkAndRequest invokes the callback at once when every permission is already held. Otherwise it
 * starts the activity with the permission array and a ResultReceiver. The receiver calls back on
 * the main looper once the activity reports its result.
 */
package com.bytedance.ttgame.unity.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.bytedance.ttgame.gbridge.activity.UnPermissionActivity
import timber.log.Timber

/**
 * 权限请求工具类
 */
object PermissionUtil {
    /**
     * 校验权限是否已经被授予，如果没有则申请
     *
     * @param activity 当前 Activity
     * @param permissions 权限数组
     * @param callback 处理结果回调
     */
    @JvmStatic
    fun checkAndRequest(
        activity: Activity,
        permissions: Array<String>,
        callback: (grant: Boolean, notGrantedPermission: String?) -> Unit
    ) {
        if (com.bytedance.melbevia.framework.module.util.PermissionUtil.hasPermissions(activity, permissions)) {
            // 所有权限均已被授予
            callback.invoke(true, null)
        } else {
            // 当前存在 Permission 没有被授予
            Timber.tag("unbridge").v("unbridge: prepare to request permission.")
            // The receiver goes in the intent as a Parcelable, so the activity can send the
            // per-permission results back to it.
            val intent = Intent(activity, UnPermissionActivity::class.java)
            val receiver = PermissionReceiver(permissions, callback)
            intent.putExtra("permissions", permissions)
            intent.putExtra("result_receiver", receiver)
            activity.startActivity(intent)
        }
    }

    /**
     * Activity 权限获取结果接收
     */
    private class PermissionReceiver(
        val mPermissions: Array<String>,
        val callback: (grant: Boolean, notGrantedPermission: String?) -> Unit
    ) :
        ResultReceiver(Handler(Looper.getMainLooper())) {

        /**
         * The callback runs only for result code 10011; any other code leaves it uncalled.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            if (resultCode == 10011) {
                // Permissions are checked in array order and only the first denied one is
                // reported. For example, with [CAMERA, RECORD_AUDIO] and audio denied, the
                // callback gets (false, RECORD_AUDIO).
                for (permission in mPermissions) {
                    // A permission absent from resultData (an interrupted request) counts as denied.
                    val result = resultData.getInt(permission, PackageManager.PERMISSION_DENIED)
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Timber.tag("unbridge")
                            .v("unbridge: doesn't grant $permission permission")
                        // 如果某个权限没有被授予，直接返回
                        callback.invoke(false, permission)
                        return
                    }
                }
                // 权限都获得之后，才回调
                callback.invoke(true, null)
            }
        }
    }
}
