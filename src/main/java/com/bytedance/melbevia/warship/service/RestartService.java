/*
 * Relaunches the app named by the work intent's package name: one second after the work is
 * handled, it starts that package's launch activity and stops itself.
 */
package com.bytedance.melbevia.warship.service;

import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class RestartService extends JobIntentService {

    /**
     * Created when the service is constructed, so the delayed callback runs on that thread's
     * looper rather than the background work thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String packageName = intent.getStringExtra("packageName");
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(launchIntent);
                stopSelf();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler = null;
        }
        super.onDestroy();
    }

}
