/*
 * Optional extras holder. ShareService.toShareModel copies its hashtag list, micro app and anchor
 * into the share model only when the content model has one set.
 */
package com.bytedance.melbevia.module.share.api.entity;

import java.util.ArrayList;

/**
 * Douyin extras of a TTShareContentModel: hashtags, micro app and anchor.
 */
public class TTShareDouYinExtendModel {
    /**
     * The list is kept as given. ShareService's content map later copies it, and a null list
     * becomes an empty one there.
     */
    private ArrayList<String> mHashTag;
    private TTDYMicroAppInfo mDyMicroAppInfo;
    private TTDYAnchorAppInfo mDyAnchorAppInfo;

    public ArrayList<String> getHashTag() {
        return mHashTag;
    }

    public void setHashTag(ArrayList<String> hashTag) {
        mHashTag = hashTag;
    }

    public TTDYMicroAppInfo getDyMicroAppInfo() {
        return mDyMicroAppInfo;
    }

    public void setDyMicroAppInfo(TTDYMicroAppInfo dyMicroAppInfo) {
        mDyMicroAppInfo = dyMicroAppInfo;
    }

    public TTDYAnchorAppInfo getDyAnchorAppInfo() {
        return mDyAnchorAppInfo;
    }

    public void setDyAnchorAppInfo(TTDYAnchorAppInfo dyAnchorAppInfo) {
        mDyAnchorAppInfo = dyAnchorAppInfo;
    }
}
