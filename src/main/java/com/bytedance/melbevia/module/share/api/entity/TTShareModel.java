/*
 * Describes the content of one share: channel type, image, video, QR and hidden-image URLs, title,
 * link and text, an optional Bitmap, token info, Douyin mini-app and anchor extras, request data
 * and several flags. mShareContentType starts as ALL. Each "only share" setter overwrites it with
 * its own kind whatever boolean it is passed, so the last such call decides the type. The four
 * boolean flags are stored independently and can disagree with that type.
 */
package com.bytedance.melbevia.module.share.api.entity;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;
import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;

import java.util.ArrayList;

import org.json.JSONObject;

public class TTShareModel {

    //分享的渠道类型
    private TTShareItemType mShareType;
    //图片url，也用作缩略图url
    private String mImageUrl;
    //视频url
    private String mVideoUrl;
    private boolean mIsVideo;
    //二维码图片url
    private String mQrcodeImageUrl;
    //隐藏图片url
    private String mHiddenImageUrl;
    //标题
    private String mTitle;
    //链接url
    private String mTargetUrl;
    //文本
    private String mText;
    //分享策略
    private String mShareStrategy;
    //口令分享信息
    private TTTokenShareInfo mTokenShareInfo;
    //分享的图片
    private Bitmap mImage;
    //只分享图片
    private boolean mIsOnlyShareImage;
    //只分享文字
    private boolean mIsOnlyShareText;
    //只分享视频
    private boolean mIsOnlyShareVideo;
    //只分享H5
    private boolean mIsOnlyShareH5;
    //事件回调
    private TTShareEventCallback mEventCallBack;
    //额外参数
    private String mExtraParams;
    //话题
    private ArrayList<String> mHashTag;
    //抖音小程序信息
    private TTDYMicroAppInfo mDyMicroAppInfo;
    //抖音锚点信息
    private TTDYAnchorAppInfo mDyAnchorAppInfo;
    //请求数据
    private JSONObject mRequestData;
    //面板id
    private String mPanelId;
    //是否禁用获取分享信息
    private boolean mIsDisableGetShareInfo;
    //是否强制更新
    private boolean mIsForceUpdate;
    //资源id
    private String mResourceId;
    //分享的内容类型
    private TTShareContentType mShareContentType = TTShareContentType.ALL;

    /**
     * Private, so the nested Builder is the only way to get an instance. All fields start at Java
     * defaults except the content type, which starts at ALL.
     */
    private TTShareModel() {
    }

    public boolean isOnlyShareImage() {
        return mIsOnlyShareImage;
    }

    /**
     * Sets the type to IMAGE even when passed false. For example, setShareContentType(VIDEO)
     * followed by setIsOnlyShareImage(false) leaves the flag false and the type IMAGE.
     */
    public void setIsOnlyShareImage(boolean mIsOnlyShareImage) {
        this.mIsOnlyShareImage = mIsOnlyShareImage;
        this.mShareContentType = TTShareContentType.IMAGE;
    }

    public boolean isOnlyShareText() {
        return mIsOnlyShareText;
    }

    /**
     * Same rule as the image setter, with TEXT. Calling it after setIsOnlyShareImage(true) leaves
     * both flags true and the type TEXT.
     */
    public void setIsOnlyShareText(boolean mIsOnlyShareText) {
        this.mIsOnlyShareText = mIsOnlyShareText;
        this.mShareContentType = TTShareContentType.TEXT;
    }

    /**
     * The video and H5 flags have getters only here; just the Builder can set them.
     */
    public boolean isOnlyShareVideo() {
        return mIsOnlyShareVideo;
    }

    public boolean isOnlyShareH5() {
        return mIsOnlyShareH5;
    }

    public TTShareEventCallback getEventCallBack() {
        return mEventCallBack;
    }

    public void setEventCallBack(TTShareEventCallback eventCallBack) {
        this.mEventCallBack = eventCallBack;
    }

    /**
     * Set only through the Builder; the model has no setter for this string.
     */
    public String getExtraParams() {
        return mExtraParams;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes tags changes
     * this model. setHashTag likewise keeps the caller's list.
     */
    public ArrayList<String> getHashTag() {
        return mHashTag;
    }

    public void setHashTag(ArrayList<String> mHashTag) {
        this.mHashTag = mHashTag;
    }

    public TTDYMicroAppInfo getDyMicroAppInfo() {
        return mDyMicroAppInfo;
    }

    public void setDyMicroAppInfo(
            TTDYMicroAppInfo mDyAppInfo) {
        this.mDyMicroAppInfo = mDyAppInfo;
    }

    public TTDYAnchorAppInfo getDyAnchorAppInfo() {
        return mDyAnchorAppInfo;
    }

    public void setDyAnchorAppInfo(
            TTDYAnchorAppInfo mDyAnchorAppInfo) {
        this.mDyAnchorAppInfo = mDyAnchorAppInfo;
    }

    /**
     * Returns the Bitmap reference held here; the model does not copy or recycle it.
     */
    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap mImage) {
        this.mImage = mImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    /**
     * The getter for this value is getTargetUrl; both methods use the single mTargetUrl field.
     */
    public void setLinkUrl(String mTargetUrl) {
        this.mTargetUrl = mTargetUrl;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getShareStrategy() {
        return mShareStrategy;
    }

    /**
     * NonNull is only an annotation read by lint and tooling. No check runs here, so a null passed
     * in is stored.
     */
    public void setShareStrategy(@NonNull String mShareStrategy) {
        this.mShareStrategy = mShareStrategy;
    }

    public TTTokenShareInfo getTokenShareInfo() {
        return mTokenShareInfo;
    }

    public void setTokenShareInfo(TTTokenShareInfo mTokenShareInfo) {
        this.mTokenShareInfo = mTokenShareInfo;
    }

    public TTShareItemType getShareType() {
        return mShareType;
    }

    public void setShareType(TTShareItemType mShareType) {
        this.mShareType = mShareType;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Reads the same field as getImageUrl. setImageUrl("a") followed by setThumbnailUrl("b") makes
     * both getters return "b".
     */
    public String getThumbnailUrl() {
        return mImageUrl;
    }

    /**
     * Writes the same field as setImageUrl, so whichever of the two runs last wins.
     */
    public void setThumbnailUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public String getQrcodeImageUrl() {
        return mQrcodeImageUrl;
    }

    public void setQrcodeImageUrl(String mQrcodeImageUrl) {
        this.mQrcodeImageUrl = mQrcodeImageUrl;
    }

    public String getHiddenImageUrl() {
        return mHiddenImageUrl;
    }

    public void setHiddenImageUrl(String mHiddenImageUrl) {
        this.mHiddenImageUrl = mHiddenImageUrl;
    }

    /**
     * Returns the JSONObject reference held here, so changes to it show up in this model.
     */
    public JSONObject getRequestData() {
        return mRequestData;
    }

    public void setRequestData(JSONObject mRequestData) {
        this.mRequestData = mRequestData;
    }

    public String getPanelId() {
        return mPanelId;
    }

    public void setPanelId(String mPanelId) {
        this.mPanelId = mPanelId;
    }

    public boolean isDisableGetShareInfo() {
        return mIsDisableGetShareInfo;
    }

    public void setIsDisableGetShareInfo(boolean mIsDisableGetShareInfo) {
        this.mIsDisableGetShareInfo = mIsDisableGetShareInfo;
    }

    public boolean isForceUpdate() {
        return mIsForceUpdate;
    }

    public void setIsForceUpdate(boolean mIsForceUpdate) {
        this.mIsForceUpdate = mIsForceUpdate;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String mResourceId) {
        this.mResourceId = mResourceId;
    }

    /**
     * Returns ALL unless the type was set explicitly or by one of the only-share setters.
     */
    public TTShareContentType getShareContentType() {
        return mShareContentType;
    }

    /**
     * Changes only the type. The four only-share flags keep their values, so a later
     * isOnlyShareImage() may still return true while the type is TEXT.
     */
    public void setShareContentType(
            TTShareContentType shareContentType) {
        this.mShareContentType = shareContentType;
    }

    /**
     * Writes directly into one TTShareModel created in its constructor; each setter returns this
     * for chaining.
     */
    public static class Builder {

        private TTShareModel shareModel;

        public Builder() {
            shareModel = new TTShareModel();
        }

        /**
         * Always forces IMAGE, like the model's own setter. Chaining
         * setIsOnlyShareImage(true).setIsOnlyShareText(true) leaves both flags true but the type
         * TEXT.
         */
        public Builder setIsOnlyShareImage(boolean isOnlyShareImage) {
            shareModel.mIsOnlyShareImage = isOnlyShareImage;
            shareModel.mShareContentType = TTShareContentType.IMAGE;
            return this;
        }

        public Builder setIsOnlyShareText(boolean isOnlyShareText) {
            shareModel.mIsOnlyShareText = isOnlyShareText;
            shareModel.mShareContentType = TTShareContentType.TEXT;
            return this;
        }

        /**
         * One of only two ways to set the video flag, the other being the H5 setter for its own
         * flag. The type becomes VIDEO even when false is passed.
         */
        public Builder setIsOnlyShareVideo(boolean isOnlyShareVideo) {
            shareModel.mIsOnlyShareVideo = isOnlyShareVideo;
            shareModel.mShareContentType = TTShareContentType.VIDEO;
            return this;
        }

        /**
         * The type becomes H5 even when false is passed; only the last only-share call on the
         * Builder decides the type.
         */
        public Builder setIsOnlyShareH5(boolean isOnlyShareH5) {
            shareModel.mIsOnlyShareH5 = isOnlyShareH5;
            shareModel.mShareContentType = TTShareContentType.H5;
            return this;
        }

        public Builder setEventCallBack(TTShareEventCallback eventCallBack) {
            shareModel.mEventCallBack = eventCallBack;
            return this;
        }

        public Builder setImage(Bitmap image) {
            shareModel.mImage = image;
            return this;
        }

        public Builder setTitle(String title) {
            shareModel.mTitle = title;
            return this;
        }

        public Builder setLinkUrl(String targetUrl) {
            shareModel.mTargetUrl = targetUrl;
            return this;
        }

        public Builder setText(String text) {
            shareModel.mText = text;
            return this;
        }

        public Builder setShareStrategy(@NonNull String shareStrategy) {
            shareModel.mShareStrategy = shareStrategy;
            return this;
        }

        public Builder setTokenShareInfo(TTTokenShareInfo tokenInfo) {
            shareModel.mTokenShareInfo = tokenInfo;
            return this;
        }

        public Builder setShareType(TTShareItemType shareType) {
            shareModel.mShareType = shareType;
            return this;
        }

        /**
         * Writes the same field as setImageUrl below, so the later of the two calls in a chain
         * wins.
         */
        public Builder setThumbnailUrl(String imageUrl){
            shareModel.mImageUrl = imageUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            shareModel.mImageUrl = imageUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            shareModel.mVideoUrl = videoUrl;
            return this;
        }

        public Builder setQrcodeImageUrl(String qrcodeUrl) {
            shareModel.mQrcodeImageUrl = qrcodeUrl;
            return this;
        }

        public Builder setHiddenImageUrl(String hiddenImageUrl) {
            shareModel.mHiddenImageUrl = hiddenImageUrl;
            return this;
        }

        public Builder setExtraParams(String extraParams) {
            shareModel.mExtraParams = extraParams;
            return this;
        }

        public Builder setHashTag(ArrayList<String> hashTag) {
            shareModel.mHashTag = hashTag;
            return this;
        }

        public Builder setTTDYMicroAppInfo(
                TTDYMicroAppInfo microAppInfo) {
            shareModel.mDyMicroAppInfo = microAppInfo;
            return this;
        }

        public Builder setTTDYAnchorAppInfo(
                TTDYAnchorAppInfo anchorAppInfo){
            shareModel.mDyAnchorAppInfo = anchorAppInfo;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            shareModel.mResourceId = resourceId;
            return this;
        }

        public Builder setIsForceUpdate(boolean isForceUpdate) {
            shareModel.mIsForceUpdate = isForceUpdate;
            return this;
        }

        public Builder setIsDisableGetShareInfo(boolean isDisableGetShareInfo) {
            shareModel.mIsDisableGetShareInfo = isDisableGetShareInfo;
            return this;
        }

        public Builder setPanelId(String panelId) {
            shareModel.mPanelId = panelId;
            return this;
        }

        public Builder setRequestData(JSONObject requestData) {
            shareModel.mRequestData = requestData;
            return this;
        }

        /**
         * Called after an only-share setter, this overrides the type that setter chose. Called
         * before one, it is overwritten by that setter.
         */
        public Builder setShareContentType(TTShareContentType shareContentType) {
            shareModel.mShareContentType = shareContentType;
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy. Builder calls made after build()
         * still change the returned model.
         */
        public TTShareModel build() {
            return shareModel;
        }
    }

    /**
     * Lists every field. The Bitmap, callback, token info, extras and JSON are printed through
     * their own toString, and any null reference prints as "null".
     */
    @Override
    public String toString() {
        return "TTShareModel{" +
                "mShareType=" + mShareType +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mVideoUrl='" + mVideoUrl + '\'' +
                ", mIsVideo=" + mIsVideo +
                ", mQrcodeImageUrl='" + mQrcodeImageUrl + '\'' +
                ", mHiddenImageUrl='" + mHiddenImageUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mTargetUrl='" + mTargetUrl + '\'' +
                ", mText='" + mText + '\'' +
                ", mShareStrategy='" + mShareStrategy + '\'' +
                ", mTokenShareInfo=" + mTokenShareInfo +
                ", mImage=" + mImage +
                ", mIsOnlyShareImage=" + mIsOnlyShareImage +
                ", mIsOnlyShareText=" + mIsOnlyShareText +
                ", mIsOnlyShareVideo=" + mIsOnlyShareVideo +
                ", mIsOnlyShareH5=" + mIsOnlyShareH5 +
                ", mEventCallBack=" + mEventCallBack +
                ", mExtraParams='" + mExtraParams + '\'' +
                ", mHashTag=" + mHashTag +
                ", mDyMicroAppInfo=" + mDyMicroAppInfo +
                ", mDyAnchorAppInfo=" + mDyAnchorAppInfo +
                ", mRequestData=" + mRequestData +
                ", mPanelId='" + mPanelId + '\'' +
                ", mIsDisableGetShareInfo=" + mIsDisableGetShareInfo +
                ", mIsForceUpdate=" + mIsForceUpdate +
                ", mResourceId='" + mResourceId + '\'' +
                ", mShareContentType=" + mShareContentType +
                '}';
    }
}
