/*
 * Exposes image picking, uploading and downloading from an injected media upload service to the
 * bridge, turning bridge arguments into a string map and service callbacks into JSON replies. Each
 * bridge method looks up IMediaUploadService through ComponentsHelper at call time and passes it
 * the activity that mGameApplication reports as current at that moment. accessLocalImage,
 * fetchGameImage and fetchGameImages answer through the UNBridgeContext of the call that started
 * them. uploadGameImage and oneKeyUploadGameImage instead report through two named events that
 * both methods share, so a listener tells their results apart only by the taskId field. Each
 * upload method registers both event names before it starts the upload.
 */
package com.bytedance.melbevia.unity.optional;

import com.bytedance.melbevia.module.mediaupload.api.AccessImageResult;
import com.bytedance.melbevia.module.mediaupload.api.AccessImgCallback;
import com.bytedance.melbevia.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.melbevia.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.melbevia.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.melbevia.module.mediaupload.api.ErrorResponse;
import com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService;
import com.bytedance.melbevia.module.mediaupload.api.UploadImageResult;
import com.bytedance.melbevia.module.mediaupload.api.UploadImgCallback;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Holds no per-call state; every request keeps its own context or event names inside the anonymous
 * callbacks it creates, so several calls can be in flight at once.
 */
public class MediaUploadModule implements BaseModule {

    private static final String TAG = "MediaUploadModule";
    /**
     * Read on every call rather than cached, so the service always receives whichever activity is
     * in front when the request is made.
     */
    private GameApplication mGameApplication;

    /**
     * Fixed success code used by the two fetch methods, whose success results carry no code of
     * their own.
     */
    private static final int CALLBACK_SUCCESS = 0;
    /**
     * Shared by both upload methods, so a listener cannot tell from the event name which method
     * produced a progress report.
     */
    private static final String UPLOAD_IMAGE_PROGRESS_RESULT = "imageUploadProgress";
    private static final String UPLOAD_IMAGE_COMPLETION_RESULT = "imageUploadCompletion";

    public MediaUploadModule(GameApplication application) {
        mGameApplication = application;
    }

    /**
     * Picks or captures a local image and answers through ctx rather than an event, so the reply
     * reaches only this call.
     */
    @UNBridgeMethod(
            callName = "accessLocalImage"
    )
    public void accessLocalImage(@UNBridgeParam("source_type") int source_type,
                                 @UNBridgeParam("need_crop") boolean need_crop,
                                 @UNBridgeParam("params") JSONObject propers, @UNBridgeParam UNBridgeContext ctx) {
        SdkLog.v(TAG, "accessLocalImage");
        IMediaUploadService iMediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);

        // optString yields an empty string for an absent key, so all five entries are always
        // present, for example a call without "aspect_x" sends aspect_x mapped to "".
        Map<String, String> params = new HashMap<>();
        params.put("image_token", propers.optString("image_token"));
        params.put("need_review", propers.optString("need_review"));
        params.put("aspect_x", propers.optString("aspect_x"));
        params.put("aspect_y", propers.optString("aspect_y"));
        params.put("extra", propers.optString("extra"));

        // source_type and need_crop pass through unchanged, and their meaning is left to the
        // service.
        iMediaUploadService.accessLocalImage(mGameApplication.getCurrentActivity(), source_type, need_crop, params, new AccessImgCallback() {
            // Copies eight fields of the result into the reply, including the code and message, so
            // the caller reads the status from the result itself.
            @Override
            public void onAccessSuccess(@NotNull AccessImageResult accessImageResult) {
                SdkLog.d(TAG, "onAccessSuccess: " + accessImageResult.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", accessImageResult.getCode());
                BaseModule.add(res, "message", accessImageResult.getMessage());
                BaseModule.add(res, "imagePath", accessImageResult.getImagePath());
                BaseModule.add(res, "imageWidth", accessImageResult.getImageWidth());
                BaseModule.add(res, "imageHeight", accessImageResult.getImageHeight());
                BaseModule.add(res, "mime", accessImageResult.getMime());
                BaseModule.add(res, "format", accessImageResult.getFormat());
                BaseModule.add(res, "fileSize", accessImageResult.getFileSize());
                ctx.callBackResult(res);
            }

            // A failed pick sends only code and message, so the caller must check code before
            // reading imagePath or the size fields.
            @Override
            public void onAccessFailed(@NotNull ErrorResponse errorResponse) {
                SdkLog.d(TAG, "onAccessFailed: " + errorResponse.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", errorResponse.getCode());
                BaseModule.add(res, "message", errorResponse.getMessage());
                ctx.callBackResult(res);
            }
        });
    }

    /**
     * Uploads an image file already on the device; it returns nothing to the call, and every
     * outcome arrives later as an event.
     */
    @UNBridgeMethod(
            callName = "uploadGameImage"
    )
    public void uploadGameImage(@UNBridgeParam("params") JSONObject propers) {
        SdkLog.v(TAG, "uploadImage");
        // Both names are registered before the service call, so they are known to the bridge
        // before any callback below sends on them.
        UNBridge.registerEvent(UPLOAD_IMAGE_PROGRESS_RESULT);
        UNBridge.registerEvent(UPLOAD_IMAGE_COMPLETION_RESULT);

        IMediaUploadService iMediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);

        // Unlike the pick methods, this map has file_path and no aspect keys, since the image
        // source is an existing file rather than a picker.
        Map<String, String> params = new HashMap<>();
        params.put("file_path", propers.optString("file_path"));
        params.put("image_token", propers.optString("image_token"));
        params.put("need_review", propers.optString("need_review"));
        params.put("extra", propers.optString("extra"));

        iMediaUploadService.uploadGameImage(mGameApplication.getCurrentActivity(), params, new UploadImgCallback() {
            @Override
            public void onUploading(long progress, @Nullable String extra) {
                SdkLog.d(TAG, "onUploading: " + progress);
                JSONObject res = new JSONObject();
                BaseModule.add(res, "progress", progress);
                BaseModule.add(res, "taskId", extra);
                UNBridge.sendEvent(UPLOAD_IMAGE_PROGRESS_RESULT, res);
            }

            @Override
            public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String extra) {
                SdkLog.d(TAG, "onUploadSuccess: " + uploadImageResult.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", uploadImageResult.getCode());
                BaseModule.add(res, "message", uploadImageResult.getMessage());
                BaseModule.add(res, "reviewResult", uploadImageResult.getReviewResult());
                BaseModule.add(res, "imagePath", uploadImageResult.getImagePath());
                BaseModule.add(res, "imageUrl", uploadImageResult.getImageUrl());
                BaseModule.add(res, "storeUri", uploadImageResult.getStoreUri());
                BaseModule.add(res, "taskId", extra);
                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, res);
            }

            @Override
            public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String extra) {
                SdkLog.d(TAG, "onUploadFailed: " + errorResponse.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", errorResponse.getCode());
                BaseModule.add(res, "message", errorResponse.getMessage());
                BaseModule.add(res, "taskId", extra);
                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, res);
            }
        });
    }

    /**
     * Combines picking and uploading in one service call, taking the picker arguments of
     * accessLocalImage but reporting like uploadGameImage through the shared events.
     */
    @UNBridgeMethod(
            callName = "oneKeyUploadGameImage"
    )
    public void oneKeyUploadGameImage(@UNBridgeParam("source_type") int source_type,
                                 @UNBridgeParam("need_crop") boolean need_crop,
                                 @UNBridgeParam("params") JSONObject propers) {
        SdkLog.v(TAG, "oneKeyUploadImage");
        UNBridge.registerEvent(UPLOAD_IMAGE_PROGRESS_RESULT);
        UNBridge.registerEvent(UPLOAD_IMAGE_COMPLETION_RESULT);

        IMediaUploadService iMediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);

        // Same key set as accessLocalImage, with no file_path, because the service supplies the
        // image from its own picker.
        Map<String, String> params = new HashMap<>();
        params.put("image_token", propers.optString("image_token"));
        params.put("need_review", propers.optString("need_review"));
        params.put("aspect_x", propers.optString("aspect_x"));
        params.put("aspect_y", propers.optString("aspect_y"));
        params.put("extra", propers.optString("extra"));

        // The callback bodies repeat those of uploadGameImage; a change to the event payload must
        // be made in both places to keep the two uploads alike for listeners.
        iMediaUploadService.oneKeyUploadGameImage(mGameApplication.getCurrentActivity(), source_type, need_crop, params, new UploadImgCallback() {

            @Override
            public void onUploading(long progress, @Nullable String extra) {
                SdkLog.d(TAG, "onUploading: " + progress);
                JSONObject res = new JSONObject();
                BaseModule.add(res, "progress", progress);
                BaseModule.add(res, "taskId", extra);
                UNBridge.sendEvent(UPLOAD_IMAGE_PROGRESS_RESULT, res);
            }

            @Override
            public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String extra) {
                SdkLog.d(TAG, "onOneKeyUploadSuccess: " + uploadImageResult.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", uploadImageResult.getCode());
                BaseModule.add(res, "message", uploadImageResult.getMessage());
                BaseModule.add(res, "reviewResult", uploadImageResult.getReviewResult());
                BaseModule.add(res, "imagePath", uploadImageResult.getImagePath());
                BaseModule.add(res, "imageUrl", uploadImageResult.getImageUrl());
                BaseModule.add(res, "storeUri", uploadImageResult.getStoreUri());
                BaseModule.add(res, "taskId", extra);
                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, res);
            }

            @Override
            public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String extra) {
                SdkLog.d(TAG, "onUploadFailed: " + errorResponse.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", errorResponse.getCode());
                BaseModule.add(res, "message", errorResponse.getMessage());
                BaseModule.add(res, "taskId", extra);
                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, res);
            }
        });
    }

    /**
     * Asks the service for the download address of one image and answers through ctx.
     */
    @UNBridgeMethod(
            callName = "fetchGameImage"
    )
    public void fetchGameImage(@UNBridgeParam("imageUuid") String imageUuid,
                                 @UNBridgeParam("taskId") String taskId,
                                 @UNBridgeParam UNBridgeContext ctx) {

        IMediaUploadService iMediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);

        // A null identifier becomes an empty string before it reaches the service; taskId is
        // passed on as given, even when null.
        String uuid = imageUuid != null ? imageUuid : "";
        iMediaUploadService.fetchGameImage(mGameApplication.getCurrentActivity(), uuid, taskId, new DownloadImgCallback() {
            @Override
            public void onDownloadSuccess(@NotNull DownLoadImageResult downLoadImageResult, @Nullable String extra) {
                SdkLog.d(TAG, "onDownloadSuccess: " + downLoadImageResult.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", CALLBACK_SUCCESS);
                BaseModule.add(res, "message", "success");
                BaseModule.add(res, "url", downLoadImageResult.getUrl());
                BaseModule.add(res, "taskId", extra);
                ctx.callBackResult(res);
            }

            @Override
            public void onDownloadFailed(@NotNull ErrorResponse errorResponse, @Nullable String s) {
                SdkLog.d(TAG, "onDownloadFailed: " + errorResponse.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", errorResponse.getCode());
                BaseModule.add(res, "message", errorResponse.getMessage());
                BaseModule.add(res, "taskId", s);
                ctx.callBackResult(res);
            }
        });
    }

    /**
     * Batch form of fetchGameImage; the identifier array is passed on unchanged, with no
     * replacement for null as the single form does.
     */
    @UNBridgeMethod(
            callName = "fetchGameImages"
    )
    public void fetchGameImages(@UNBridgeParam("imageUuid") String[] imageUuid,
                               @UNBridgeParam("taskId") String taskId,
                               @UNBridgeParam UNBridgeContext ctx) {

        IMediaUploadService iMediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);
        iMediaUploadService.fetchGameImages(mGameApplication.getCurrentActivity(), imageUuid, taskId, new DownloadImagesCallback() {

            @Override
            public void onDownloadSuccess(@Nullable Map<String, String> map, @Nullable String s) {
                SdkLog.d(TAG, "onDownloadSuccess");
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", CALLBACK_SUCCESS);
                BaseModule.add(res, "message", "success");
                // A null mapping becomes an empty JSON object, so the caller always receives an
                // object under "mapping", for example {} when the service returns no map.
                BaseModule.add(res, "mapping", map != null ? new JSONObject(map) : new JSONObject());
                BaseModule.add(res, "taskId", s);
                ctx.callBackResult(res);
            }

            @Override
            public void onDownloadFailed(@NotNull ErrorResponse errorResponse, @Nullable String s) {
                SdkLog.d(TAG, "onDownloadFailed: " + errorResponse.toString());
                JSONObject res = new JSONObject();
                BaseModule.add(res, "code", errorResponse.getCode());
                BaseModule.add(res, "message", errorResponse.getMessage());
                BaseModule.add(res, "taskId", s);
                ctx.callBackResult(res);
            }
        });
    }


}
