/*
 * Acts as a short-lived host for one share request. It reads the share parameters from its
 * launching intent and hands them, with itself as the host activity, to ShareModule.doShare for
 * the tunnel named in the intent. It forwards activity results to the share service. A pause flag
 * closes the activity once the user comes back to it, and a granted storage permission starts the
 * share again.
 */
package com.bytedance.ttgame.gbridge.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.gbridge.optional.ShareModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.module.share.api.IShareService;

public class ShareTransferActivity extends Activity {

    /**
     * Set on every pause; if it is still set at the next resume, the activity finishes, so
     * returning from the share target closes this screen.
     */
    private boolean onPause;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without a launching intent there are no share parameters to read, so the activity closes
        // at once.
        if (null == intent) {
            finish();
            return;
        }

        doShare();
    }

    /**
     * Missing string extras stay null, userPanel defaults to false, and contentType and
     * shareSource default to 0. Runs again after storage permission is granted.
     */
    private void doShare() {
        Intent intent = getIntent();
        String panelId = intent.getStringExtra("panelId");
        boolean userPanel = intent.getBooleanExtra("userPanel", false);
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        String imagePath = intent.getStringExtra("imagePath");
        String thumbImagePath = intent.getStringExtra("thumbImagePath");
        String imageUrl = intent.getStringExtra("imageUrl");
        String webPageUrl = intent.getStringExtra("webPageUrl");
        String videoUrl = intent.getStringExtra("videoUrl");
        String videoPath = intent.getStringExtra("videoPath");
        int shareContentType = intent.getIntExtra("contentType", 0);
        int shareSource = intent.getIntExtra("shareSource", 0);
        String aweUniqueId = intent.getStringExtra("aweUniqueId");
        String aweHashtag = intent.getStringExtra("aweHashtag");
        String aweExtraJson = intent.getStringExtra("aweExtraJson");

        String tunnel = intent.getStringExtra("tunnel");

        ShareModule.doShare(tunnel, this, userPanel, panelId, title, desc,
                imagePath, thumbImagePath, imageUrl, webPageUrl,
                videoUrl, videoPath, shareContentType, shareSource, aweUniqueId, aweHashtag, aweExtraJson);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows that start another activity for a result report back here, and the result
        // goes to the share service looked up by its interface name.
        IShareService shareService = (IShareService) ComponentsHelper.getComponent(IShareService.class.getName());
        shareService.handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single granted WRITE_EXTERNAL_STORAGE request restarts the share; any other
        // outcome closes the activity. The flag is cleared first because the permission dialog
        // paused this activity, and the resume that follows would otherwise finish it.
        if (permissions.length == 1 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //权限通过
            //do share
            onPause = false;
            doShare();
        } else if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onPause && !isFinishing()) {
            finish();
        }
    }

}
