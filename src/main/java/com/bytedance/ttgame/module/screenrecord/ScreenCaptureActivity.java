package com.bytedance.ttgame.module.screenrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Asks the player whether the game's screen may be captured (Android's capture dialog) and
 * finishes, sending the "result_receiver" the dialog's result code with its answer under "data"
 * (the grant that MediaProjectionManager.getMediaProjection takes; none when refused).
 */
public class ScreenCaptureActivity extends Activity {
    static final String EXTRA_RECEIVER = "result_receiver";
    static final String KEY_DATA = "data";
    private static final int REQUEST_CODE = 10021;

    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            resultReceiver = getIntent().getParcelableExtra(EXTRA_RECEIVER);
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
        } else {
            resultReceiver = savedInstanceState.getParcelable(EXTRA_RECEIVER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_RECEIVER, resultReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            Bundle result = new Bundle();
            result.putParcelable(KEY_DATA, data);
            resultReceiver.send(resultCode, result);
            finish();
        }
    }
}
