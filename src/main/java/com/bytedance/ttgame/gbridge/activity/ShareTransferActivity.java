/*
 * Hosts a share request for the bridge: it reads the share fields from its launching Intent and
 * calls ShareModule.doShare with itself as the host Activity. Activity results and permission
 * results are sent on to the share service component. The activity closes itself once the user
 * comes back from the share flow. A pause flag set in onPause and checked in onResume tracks that
 * return.
 */
package com.bytedance.ttgame.gbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.gbridge.optional.ShareModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.module.share.api.IShareService;

public class ShareTransferActivity extends Activity {
    /**
     * Set on the first pause, which happens when the share UI comes to the front; the next
     * onResume reads it to tell a return from the share flow apart from the first resume after
     * onCreate.
     */
    private boolean onPause;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a launch Intent there is nothing to share, so the activity closes at once and
        // doShare is never reached.
        if (intent == null) {
            finish();
            return;
        }
        doShare();
    }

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
        // Missing int extras fall back to 0 and a missing userPanel to false; missing string
        // extras stay null and are passed on to ShareModule as null.
        int shareContentType = intent.getIntExtra("contentType", 0);
        int shareSource = intent.getIntExtra("shareSource", 0);
        String aweUniqueId = intent.getStringExtra("aweUniqueId");
        String aweHashtag = intent.getStringExtra("aweHashtag");
        String aweExtraJson = intent.getStringExtra("aweExtraJson");
        String tunnel = intent.getStringExtra("tunnel");
        ShareModule.doShare(
                tunnel, this, userPanel, panelId, title, desc, imagePath, thumbImagePath,
                imageUrl, webPageUrl, videoUrl, videoPath, shareContentType, shareSource,aweUniqueId,aweHashtag,aweExtraJson
        );
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share flow's result codes are handed to the share service, which handles them; the
        // activity does not close here and relies on onResume for that.
        IShareService shareService = (IShareService) ComponentsHelper.getComponent("com.bytedance.melbevia.module.share.api.IShareService");
        shareService.handleShareResultOnActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IShareService shareService = (IShareService) ComponentsHelper.getComponent("com.bytedance.melbevia.module.share.api.IShareService");
        shareService.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        // Closes once the permission result has been forwarded, unless the activity is already
        // finishing.
        if (!isFinishing()) {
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
        // On the first resume after onCreate the flag is still false, so the activity stays open
        // while the share starts; once the share UI has paused it and the user returns, this
        // resume closes it.
        if (onPause && !isFinishing()) {
            finish();
        }
    }
}
