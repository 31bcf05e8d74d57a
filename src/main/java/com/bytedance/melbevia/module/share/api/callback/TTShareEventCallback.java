/*
 * Declares the listener that receives share results, permission request outcomes and download
 * events, plus two hooks with empty default bodies: one for just before another app is launched
 * and one for status updates during the share flow. Implementers must supply the three abstract
 * methods. The nested abstract class gives empty bodies for all five methods, so a subclass
 * overrides only the ones it needs.
 */
package com.bytedance.melbevia.module.share.api.callback;

import com.bytedance.melbevia.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.melbevia.module.share.api.entity.TTShareModel;
import com.bytedance.melbevia.module.share.api.entity.TTSharePermissionType;
import com.bytedance.melbevia.module.share.api.entity.TTShareResult;
import com.bytedance.melbevia.module.share.api.entity.TTShareStatus;

/**
 * 分享事件监听与状态回调
 */
public interface TTShareEventCallback {


    /**
     * 执行分享事件结果回调
     *
     * @param result 分享事件结果
     */
    void onShareResultEvent(TTShareResult result);

    /**
     * 权限申请回调
     *
     * @param permissionType 授权类型
     * @param shareContent   本次的分享参数
     * @param permission     授权结果
     */
    void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareContent, String permission);


    /**
     * 回调下载事件
     *
     * @param ttShareDownloadStatus 分享下载状态
     * @param path                  下载链接
     * @param shareContent          分享数据
     */
    void onDownloadEvent(TTShareDownloadStatus ttShareDownloadStatus, String path, TTShareModel shareContent);

    /**
     * 抽象类，为所有事件提供空实现，只需覆写需要的回调
     */
    abstract class EmptyShareEventCallBack implements TTShareEventCallback {

        /**
         * Empty, so a result event is dropped unless a subclass overrides this method.
         */
        @Override
        public void onShareResultEvent(TTShareResult result) {
        }

        /**
         * Receives a download status together with the path and the share model it belongs to;
         * this empty body ignores all three.
         */
        @Override
        public void onDownloadEvent(TTShareDownloadStatus ttShareDownloadStatus, String path, TTShareModel shareContent) {
        }

        /**
         * The permission result arrives as a String; this empty override ignores it, along with
         * the permission type and the share model.
         */
        @Override
        public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel shareContent, String permission) {
        }

        /**
         * 即将唤起第三方app的回调
         *
         * @param shareChannelType 渠道类型
         */
        @Override
        public void onWillLaunchThirdAppEvent(String shareChannelType) {
        }

        /**
         * 启动分享流程时的状态通知
         *
         * @param status 状态通知
         */
        @Override
        public void onStatusEvent(TTShareStatus status) {
        }
    }

    /**
     * 即将唤起第三方app的回调
     *
     * @param shareChannelType 渠道类型
     */
    default void onWillLaunchThirdAppEvent(String shareChannelType) {
    }

    /**
     * 启动分享流程时的状态通知
     *
     * @param status 状态通知
     */
    default void onStatusEvent(TTShareStatus status) {
    }
}
