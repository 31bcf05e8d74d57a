package com.bytedance.melbevia.module.rn;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactRootView;

/** A React Native page shown as a screen of its own (RNService, type 2), by its window id. */
public class RNPageActivity extends Activity {
    private String mWindowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowId = getIntent().getStringExtra(RNService.EXTRA_WINDOW_ID);
        ReactRootView root = RNService.attachPage(this, mWindowId);
        if (root == null) {
            finish();
            return;
        }
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        RNService.pageClosed(this, mWindowId);
        super.onDestroy();
    }
}
