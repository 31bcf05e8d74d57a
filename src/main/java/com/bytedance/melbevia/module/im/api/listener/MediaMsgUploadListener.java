package com.bytedance.melbevia.module.im.api.listener;

/**
 * Upload progress of a media (image) message, identified by the message uuid.
 */
public interface MediaMsgUploadListener {

    void onUploadProgress(String messageUuid);

    void onUploadSuccess(String messageUuid, boolean b);

    void onUploadFail(String messageUuid, boolean b);

    void onGetUrlSuccess(String messageUuid, boolean b);

    void onGetUrlFail(String messageUuid, boolean b);
}
