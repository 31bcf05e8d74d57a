/*
 * Bundles what one share request needs: the hosting Activity, a panel id, a strategy string, the
 * content model, and two callbacks, one for share events and one for panel interaction. It can be
 * filled through its setters or through the nested Builder, which writes the fields directly.
 * IShareService.shareContent and shareContentSilent take this type as their input.
 */
package com.bytedance.melbevia.module.share.api.entity;

import android.app.Activity;

import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;
import com.bytedance.melbevia.module.share.api.panel.OnTTPanelActionCallback;

public class TTShareData {
    /**
     * Strong reference to the Activity, so as long as this object is reachable that Activity stays
     * reachable too.
     */
    private Activity mActivity;
    // 面板id
    private String mPanelId;
    // 分享策略
    private String mShareStrategy;
    // 分享内容
    private TTShareContentModel mShareContentModel;
    // 事件回调
    private TTShareEventCallback mEventCallBack;
    // 面板交互回调
    private OnTTPanelActionCallback mPanelActionCallback;


    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public String getPanelId() {
        return mPanelId;
    }

    public void setPanelId(String panelId) {
        mPanelId = panelId;
    }

    public String getShareStrategy() {
        return mShareStrategy;
    }

    public void setShareStrategy(String shareStrategy) {
        mShareStrategy = shareStrategy;
    }

    public TTShareContentModel getShareContentModel() {
        return mShareContentModel;
    }

    public void setShareContentModel(TTShareContentModel shareContentModel) {
        mShareContentModel = shareContentModel;
    }

    public TTShareEventCallback getEventCallBack() {
        return mEventCallBack;
    }

    public void setEventCallBack(TTShareEventCallback eventCallBack) {
        mEventCallBack = eventCallBack;
    }

    public OnTTPanelActionCallback getPanelActionCallback() {
        return mPanelActionCallback;
    }

    public void setPanelActionCallback(
            OnTTPanelActionCallback panelActionCallback) {
        mPanelActionCallback = panelActionCallback;
    }

    /**
     * Creates its TTShareData up front and mutates it in place on each call, returning this for
     * chaining. Any field left unset stays null.
     */
    public static class Builder {

        private TTShareData mShareContent;

        public Builder() {
            mShareContent = new TTShareData();
        }

        public Builder setActivity(Activity activity) {
            mShareContent.mActivity = activity;
            return this;
        }

        public Builder setPanelId(String panelId) {
            mShareContent.mPanelId = panelId;
            return this;
        }

        public Builder setShareStrategy(String shareStrategy) {
            mShareContent.mShareStrategy = shareStrategy;
            return this;
        }

        public Builder setShareContentModel(TTShareContentModel shareContentModel) {
            mShareContent.mShareContentModel = shareContentModel;
            return this;
        }

        public Builder setEventCallback(TTShareEventCallback shareEventCallback) {
            mShareContent.mEventCallBack = shareEventCallback;
            return this;
        }

        public Builder setPanelActionCallback(
                OnTTPanelActionCallback panelActionCallback) {
            mShareContent.mPanelActionCallback = panelActionCallback;
            return this;
        }

        /**
         * Returns the same instance every time rather than a copy. A Builder setter called after
         * build() also changes the object already handed out, and a second build() returns that
         * same object.
         */
        public TTShareData build() {
            return mShareContent;
        }
    }

}
