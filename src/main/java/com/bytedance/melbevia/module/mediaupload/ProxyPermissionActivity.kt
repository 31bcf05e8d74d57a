/*
 * Requests runtime permissions for a caller that has no activity-result hook, forwards each
 * permission's outcome through a ResultReceiver and finishes at once. Permissions come from the
 * "permissions" extra, only the first creation issues the request, and the receiver is carried
 * across recreation in the saved state.
 */
package com.bytedance.melbevia.module.mediaupload

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import androidx.core.app.ActivityCompat
import timber.log.Timber

class ProxyPermissionActivity : Activity() {
    private var resultReceiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            resultReceiver = intent.getParcelableExtra<ResultReceiver>("result_receiver")
            val permissions = intent.getStringArrayExtra("permissions")!!
            ActivityCompat.requestPermissions(this, permissions, 600)
        } else {
            resultReceiver = savedInstanceState.getParcelable("result_receiver")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("result_receiver", resultReceiver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val resultBundle = Bundle()
        if (requestCode == 600) {
            val length = permissions.size
            for (i in 0 until length) {
                // Keys are permission names and values are grant constants (PERMISSION_GRANTED 0,
                // PERMISSION_DENIED -1); an interrupted request yields empty arrays and so an
                // empty bundle.
                resultBundle.putInt(permissions[i], grantResults[i])
            }
        } else {
            Timber.tag("{gsdk_mediaupload}").w("get onRequestPermissionsResult with wrong requestCode: %d; skipping..", requestCode)
        }

        // Also sent for an unexpected request code, then with an empty bundle.
        resultReceiver!!.send(requestCode, resultBundle)
        finish()  // close immediately
    }
}
