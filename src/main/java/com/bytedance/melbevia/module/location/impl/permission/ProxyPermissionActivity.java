/*
 * The caller starts this activity with a permissions array and a ResultReceiver, and the grant
 * results return through that receiver before the activity finishes. The permission request is
 * made only on first creation. After a recreation, the receiver is restored from saved state, and
 * the pending request's result still arrives in onRequestPermissionsResult.
 */
package com.bytedance.melbevia.module.location.impl.permission;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions of LocationPermissionUtil ("permissions") and finishes, sending the
 * "result_receiver" code 10011 with each permission mapped to its grant result.
 */
public class ProxyPermissionActivity extends Activity {
    private static final int REQUEST_CODE = 10011;

    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null only on a fresh start, so a recreation such as a rotation
        // does not ask a second time.
        if (savedInstanceState == null) {
            resultReceiver = getIntent().getParcelableExtra("result_receiver");
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"),
                    REQUEST_CODE);
        } else {
            resultReceiver = savedInstanceState.getParcelable("result_receiver");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("result_receiver", resultReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Bundle result = new Bundle();
        // Each requested permission is keyed to its grant result. When the request is cancelled,
        // the arrays can be empty and an empty Bundle is sent.
        for (int i = 0; i < permissions.length; i++) {
            result.putInt(permissions[i], grantResults[i]);
        }
        resultReceiver.send(REQUEST_CODE, result);
        finish();
    }
}
