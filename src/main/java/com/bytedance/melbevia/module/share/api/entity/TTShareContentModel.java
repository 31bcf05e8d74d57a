/*
 * The constructor is private, so fields are set only through the nested Builder, which writes
 * straight into one instance. ShareService.toShareModel reads every getter to build its
 * TTShareModel, where desc becomes the text and webPageUrl the link.
 */
package com.bytedance.melbevia.module.share.api.entity;

import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;

/**
 * Content of a share made through TTShareData. Instances come from the Builder.
 */
public class TTShareContentModel {
    /**
     * A null channel sends ShareService.shareContent to the panel instead of a direct share.
     */
    private TTShareItemType mShareType;
    /**
     * Null or ALL sets no only-share flag, and ShareService then infers the kind from which URLs
     * are set.
     */
    private TTShareContentType mShareContentType;
    private String mTitle;
    private String mDesc;
    private String mImageUrl;
    private String mVideoUrl;
    private String mWebPageUrl;
    private TTShareDouYinExtendModel mShareDouYinExtendModel;

    private TTShareContentModel() {
    }

    public TTShareItemType getShareType() {
        return mShareType;
    }

    public TTShareContentType getShareContentType() {
        return mShareContentType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getWebPageUrl() {
        return mWebPageUrl;
    }

    public TTShareDouYinExtendModel getShareDouYinExtendModel() {
        return mShareDouYinExtendModel;
    }

    public static class Builder {

        /**
         * This is the single instance every setter writes into, and build() returns it rather than
         * a copy. A setter called after build() therefore changes the model already handed out,
         * and building twice returns the same object.
         */
        private final TTShareContentModel mModel;

        public Builder() {
            mModel = new TTShareContentModel();
        }

        public Builder setShareType(TTShareItemType shareType) {
            mModel.mShareType = shareType;
            return this;
        }

        public Builder setShareContentType(TTShareContentType shareContentType) {
            mModel.mShareContentType = shareContentType;
            return this;
        }

        public Builder setTitle(String title) {
            mModel.mTitle = title;
            return this;
        }

        public Builder setDesc(String desc) {
            mModel.mDesc = desc;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            mModel.mImageUrl = imageUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            mModel.mVideoUrl = videoUrl;
            return this;
        }

        public Builder setWebPageUrl(String webPageUrl) {
            mModel.mWebPageUrl = webPageUrl;
            return this;
        }

        public Builder setShareDouYinExtendModel(TTShareDouYinExtendModel shareDouYinExtendModel) {
            mModel.mShareDouYinExtendModel = shareDouYinExtendModel;
            return this;
        }

        public TTShareContentModel build() {
            return mModel;
        }
    }
}
