/*
 * Fills one TTPanelContent through its package-private fields. Every with-method writes into that
 * instance and build() returns it, so reusing the builder changes content already built.
 */
package com.bytedance.melbevia.module.share.api.panel;

import android.app.Activity;

import com.bytedance.melbevia.module.share.api.entity.TTShareModel;

/**
 * Builds a TTPanelContent for the given Activity.
 */
public class TTPanelContentBuilder {

    private final TTPanelContent mPanelContent;

    /**
     * The activity is fixed here; showPanel uses it only when it is called with a null activity.
     */
    public TTPanelContentBuilder(Activity activity) {
        mPanelContent = new TTPanelContent(activity);
    }

    public TTPanelContentBuilder withShareContent(TTShareModel shareModel) {
        mPanelContent.mShareModel = shareModel;
        return this;
    }

    public TTPanelContentBuilder withPanelActionCallback(OnTTPanelActionCallback callback) {
        mPanelContent.mPanelActionCallback = callback;
        return this;
    }

    public TTPanelContentBuilder withPanelId(String panelId) {
        mPanelContent.mPanelId = panelId;
        return this;
    }

    public TTPanelContent build() {
        return mPanelContent;
    }
}
