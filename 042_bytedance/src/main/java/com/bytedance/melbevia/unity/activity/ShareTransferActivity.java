/*
 * Launches a share from the extras of its starting intent and keeps itself alive only while that
 * share is in progress. onCreate hands the extras to ShareModule.doShare, and onActivityResult
 * passes the returned result to the share service. A granted storage-write permission makes it
 * retry the share. The onPause flag closes the activity once it comes back to the foreground after
 * a pause, such as returning from the share screen.
 */
package com.bytedance.melbevia.unity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.melbevia.module.share.api.IShareService;
import com.bytedance.melbevia.unity.optional.ShareModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;

/**
 * 用于发起分享并转发分享结果的activity
 */
public class ShareTransferActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no launch intent there is nothing to share, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        doShare();
    }

    private void doShare() {
        Intent intent = getIntent();
        // Missing string extras read as null, missing int extras as 0, and a missing userPanel as
        // false.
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
        // ShareModule.doShare takes aweHashtag before aweUniqueId, the reverse of the order in
        // which they are read above.
        ShareModule.doShare(this, userPanel, panelId, title, desc,
                imagePath, thumbImagePath, imageUrl, webPageUrl, videoUrl, videoPath, shareContentType,
                shareSource, aweHashtag, aweUniqueId, aweExtraJson);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share service is looked up by its interface name as a string, and it receives every
        // activity result unchanged.
        IShareService shareService = (IShareService) ComponentsHelper.getComponent("com.bytedance.melbevia.module.share.api.IShareService");
        shareService.handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The share is retried only when exactly one permission was requested, it is
        // WRITE_EXTERNAL_STORAGE and it was granted. Denial, an empty result or several
        // permissions all close the activity.
        if (permissions.length == 1
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The permission dialog paused the activity, so clearing the flag here keeps the next
            // onResume from closing it while the retried share starts.
            onPause = false;
            doShare();
        } else {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Becomes true at each pause, and is reset when the share is retried after the permission
     * is granted.
     */
    private boolean onPause;

    @Override
    protected void onPause() {
        super.onPause();
        onPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume after any pause counts as coming back from the share flow, so the activity
        // finishes. The isFinishing check avoids calling finish a second time.
        if (onPause) {
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
