/*
 * Defines how a share flow reports back to its caller: the final result, the outcome of a
 * permission request for a platform, download status or error for the shared content, and
 * silent-share status steps. onStatusEvent has an empty default, so an implementer must write only
 * the first three methods.
 */
package com.bytedance.melbevia.module.share.api.callback;

import com.bytedance.melbevia.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.melbevia.module.share.api.entity.TTShareModel;
import com.bytedance.melbevia.module.share.api.entity.TTSharePermissionType;
import com.bytedance.melbevia.module.share.api.entity.TTShareResult;
import com.bytedance.melbevia.module.share.api.entity.TTShareStatus;

public interface TTShareEventCallback {

    /**
     * 分享结果回调
     *
     * @param shareResult 分享结果封装
     */
    void onShareResultEvent(TTShareResult shareResult);

    /**
     * 分享权限申请回调
     *
     * @param permissionType 权限的类型
     * @param shareContent 分享携带的数据
     * @param platform 分享的平台
     */
    void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareContent,
            String platform);

    /**
     * 下载事件回调
     * @param status 下载事件状态
     * @param errorMsg 错误信息
     * @param shareContent 分享携带的数据
     */
    void onDownloadEvent(TTShareDownloadStatus status, String errorMsg, TTShareModel shareContent);

    /**
     * 静默分享回调的状态
     * @param status 静默分享状态
     */
    default void onStatusEvent(TTShareStatus status) {
    }

    /**
     * Abstract even though it declares no abstract method, so it can't be created directly. A
     * subclass, even an anonymous one with no overrides, gets no-op handling for all four events
     * and can override only the ones it needs.
     */
    abstract class EmptyShareEventCallBack implements TTShareEventCallback{
        @Override
        public void onShareResultEvent(TTShareResult shareResult) {

        }

        @Override
        public void onDownloadEvent(TTShareDownloadStatus status, String errorMsg,
                TTShareModel shareContent) {

        }

        @Override
        public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareContent,
                String platform) {

        }

        @Override
        public void onStatusEvent(TTShareStatus status) {

        }
    }
}
