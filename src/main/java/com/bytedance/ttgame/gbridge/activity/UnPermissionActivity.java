/*
 * Shows the system permission request for the permissions named in its launching intent, reports
 * the outcome through a ResultReceiver passed in the same intent, and then closes. The receiver is
 * kept in the saved instance state so a recreated activity can still answer. The request itself is
 * made only on the first creation.
 */
package com.bytedance.ttgame.gbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import timber.log.Timber;

public class UnPermissionActivity extends Activity {

    public static final String TAG = "unbridge";

    public static final String KEY_RESULT_RECEIVER = "result_receiver";
    public static final String KEY_PERMISSIONS = "permissions";

    public static final int REQUEST_CODE_PERMISSION = 10011;

    private ResultReceiver mResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mResultReceiver = intent.getParcelableExtra(KEY_RESULT_RECEIVER);
            String[] permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
        } else {
            mResultReceiver = savedInstanceState.getParcelable(KEY_RESULT_RECEIVER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_RESULT_RECEIVER, mResultReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            Bundle bundle = new Bundle();
            // Each requested permission name maps to its grant result,
            // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, and the receiver gets the
            // bundle with REQUEST_CODE_PERMISSION as its result code.
            for (int i = 0; i < permissions.length; i++) {
                bundle.putInt(permissions[i], grantResults[i]);
            }
            mResultReceiver.send(requestCode, bundle);
        } else {
            Timber.tag(TAG).w("get onRequestPermissionsResult with wrong requestCode: %d; skipping..", requestCode);
        }

        // Finishes whatever the request code, so the activity does not stay open after a
        // permission result.
        finish();
    }
}
