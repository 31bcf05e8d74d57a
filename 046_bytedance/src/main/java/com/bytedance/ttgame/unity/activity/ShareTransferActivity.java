/*
 * Launches a share from the parameters in its starting Intent by handing them to
 * ShareModule.doShare, and passes activity results back to the share service. A pause flag
 * controls its lifetime. After any pause, the next onResume finishes the activity. The one
 * exception is a granted storage permission result, which clears the flag and runs the share
 * again. Any other permission result finishes the activity.
 */
package com.bytedance.ttgame.unity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.unity.optional.ShareModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;

public class ShareTransferActivity extends Activity {

    /**
     * Set by onPause and read by onResume. It is cleared only when a storage-permission grant
     * restarts the share.
     */
    private boolean onPause;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no launching Intent there are no share parameters, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        doShare();
    }

    /**
     * Reads every extra from getIntent() on each call, so a retry after a permission grant reuses
     * the same values. Missing string extras come back as null, missing int extras as 0, and a
     * missing userPanel as false.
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
        // The Intent key is "contentType", which differs from the variable name.
        int shareContentType = intent.getIntExtra("contentType", 0);
        int shareSource = intent.getIntExtra("shareSource", 0);
        String aweUniqueId = intent.getStringExtra("aweUniqueId");
        String aweHashtag = intent.getStringExtra("aweHashtag");
        String aweExtraJson = intent.getStringExtra("aweExtraJson");

        ShareModule.doShare(this,userPanel, panelId, title, desc, imagePath, thumbImagePath, imageUrl,
                webPageUrl, videoUrl, videoPath, shareContentType, shareSource,
                aweUniqueId, aweHashtag, aweExtraJson);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share service is looked up by the text of its interface's full name. Every result
        // delivered here goes to it, whatever the request code.
        IShareService shareService = (IShareService) ComponentsHelper.getComponent("com.bytedance.ttgame.module.share.api.IShareService");
        shareService.handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is not checked. Only a result with exactly one permission,
        // WRITE_EXTERNAL_STORAGE, and exactly one granted entry retries the share. For example,
        // two permissions, or one denied, lead to finish().
        if(permissions.length == 1 && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[0])
                && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Cleared before the retry so that the pause recorded earlier does not make the next
            // onResume close the activity.
            onPause = false;
            doShare();
        } else {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause marks the activity to be closed when it comes back to the foreground.
        onPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the flag is still false, so the activity stays open
        // while the share starts.
        if (onPause) {
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
