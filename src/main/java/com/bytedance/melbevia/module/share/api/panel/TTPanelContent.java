package com.bytedance.melbevia.module.share.api.panel;

import android.app.Activity;

import com.bytedance.melbevia.module.share.api.entity.TTShareModel;

/**
 * What IShareService.showPanel shows: the share content, the panel's callbacks and the id of a
 * configured panel. Made by TTPanelContentBuilder.
 */
public class TTPanelContent {
    Activity mActivity;
    TTShareModel mShareModel;
    OnTTPanelActionCallback mPanelActionCallback;
    String mPanelId;

    TTPanelContent(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public TTShareModel getShareModel() {
        return mShareModel;
    }

    public OnTTPanelActionCallback getPanelActionCallback() {
        return mPanelActionCallback;
    }

    public String getPanelId() {
        return mPanelId;
    }
}
