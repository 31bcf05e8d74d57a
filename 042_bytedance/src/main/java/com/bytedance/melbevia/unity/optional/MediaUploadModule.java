/*
 * Bridges image uploads and image URL fetches from the game's script side to the
 * IMediaUploadService component, using the current activity of the GameApplication given at
 * construction. For uploadImage, the service callbacks turn results into JSON and push them out as
 * two bridge events, one for progress and one for completion. For fetchImageUrl, the result goes
 * back once through the per-call UNBridgeContext. Both calls replace null arguments with empty
 * strings before reaching the service. Success payloads carry code 0, and failure payloads carry
 * the service's own error code.
 */
package com.bytedance.melbevia.unity.optional;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.melbevia.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.melbevia.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.melbevia.module.mediaupload.api.ErrorResponse;
import com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService;
import com.bytedance.melbevia.module.mediaupload.api.UploadImageResult;
import com.bytedance.melbevia.module.mediaupload.api.UploadImgCallback;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class MediaUploadModule implements BaseModule {

    private static final String TAG = "MediaUploadModule";

    /**
     * Event name for progress updates; it must match the name the script side listens for.
     */
    private static final String UPLOAD_IMAGE_PROGRESS_RESULT = "imageUploadProgress";

    /**
     * Event name shared by success and failure of an upload, so listeners tell them apart by the
     * "code" field.
     */
    private static final String UPLOAD_IMAGE_COMPLETION_RESULT = "imageUploadCompletion";

    /**
     * Success code put into payloads; failures use whatever code the ErrorResponse reports
     * instead.
     */
    private static final int CALLBACK_SUCCESS = 0;

    /**
     * Held so the current activity is read at call time rather than at module creation.
     */
    private GameApplication mGameApplication;

    public MediaUploadModule(GameApplication application) {
        this.mGameApplication = application;
    }

    /**
     * Returns nothing directly: all outcomes arrive later as imageUploadProgress and
     * imageUploadCompletion events, each carrying the callback's tag under "taskId".
     */
    @UNBridgeMethod(callName = "uploadImage")
    public void requestUploadGameImage(@UNBridgeParam("filePath") String filePath, @UNBridgeParam("imageToken") String imageToken, @UNBridgeParam("taskId") String taskId) {

        // Null arguments become empty strings, so the parameter map passed to the service holds no
        // null values.
        if (taskId == null) {
            taskId = "";
        }

        if (filePath == null) {
            filePath = "";
        }

        if (imageToken == null) {
            imageToken = "";
        }

        // Both events are registered on every call, before the upload starts, so the callbacks
        // below have registered events to send on.
        UNBridge.registerEvent(UPLOAD_IMAGE_PROGRESS_RESULT);
        UNBridge.registerEvent(UPLOAD_IMAGE_COMPLETION_RESULT);

        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);

        // The service reads these keys; the caller's taskId travels under "extra".
        Map<String, String> param = new HashMap<>();
        param.put("image_token", imageToken);
        param.put("file_path", filePath);
        param.put("extra", taskId);
        service.uploadGameImage(mGameApplication.getCurrentActivity(), param, new UploadImgCallback() {

            @Override
            public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String tag) {
                Log.d(TAG, "onUploadSuccess: " + uploadImageResult.toString());
                JSONObject result = new JSONObject();
                // A success payload looks like {code: 0, reviewResult: ..., taskId: tag}, with
                // "message" added only when the result's message is non-empty.
                BaseModule.add(result, "code", CALLBACK_SUCCESS);

                if (!TextUtils.isEmpty(uploadImageResult.getMessage())) {
                    BaseModule.add(result, "message", uploadImageResult.getMessage());
                }

                BaseModule.add(result, "reviewResult", uploadImageResult.getReviewResult());

                // The taskId comes from the callback's tag, not from the local variable, and may
                // be null.
                BaseModule.add(result, "taskId", tag);

                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, result);
            }

            @Override
            public void onUploading(long progress, @Nullable String tag) {
                // Progress is sent as a long on the progress event, separate from the completion
                // event.
                Log.d(TAG, "onUploading: " + progress);
                JSONObject result = new JSONObject();
                BaseModule.add(result, "taskId", tag);
                BaseModule.add(result, "progress", progress);
                UNBridge.sendEvent(UPLOAD_IMAGE_PROGRESS_RESULT, result);
            }

            @Override
            public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String tag) {
                Log.d(TAG, "onUploadFailed: " + errorResponse.toString());
                JSONObject result = new JSONObject();
                // Failure reuses the completion event; the service's error code replaces 0, so a
                // listener must check "code" to detect failure.
                BaseModule.add(result, "code", errorResponse.getCode());

                if (!TextUtils.isEmpty(errorResponse.getMessage())) {
                    BaseModule.add(result, "message", errorResponse.getMessage());
                }

                BaseModule.add(result, "taskId", tag);

                UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, result);
            }
        });
    }

    /**
     * The bridge parameter "imageUuid" is bound to the imageToken variable. The result comes back
     * through context rather than through an event.
     */
    @UNBridgeMethod(callName = "fetchImageUrl")
    public void requestFetchGameImage(@UNBridgeParam("taskId") String taskId, @UNBridgeParam("imageUuid") String imageToken, @UNBridgeParam UNBridgeContext context) {

        if (taskId == null) {
            taskId = "";
        }

        if (imageToken == null) {
            imageToken = "";
        }

        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);

        // The service takes the token first and the taskId second, unlike the map used for upload.
        service.fetchGameImage(mGameApplication.getCurrentActivity(), imageToken, taskId, new DownloadImgCallback() {

            @Override
            public void onDownloadSuccess(@NotNull DownLoadImageResult downLoadImageResult, @Nullable String tag) {
                Log.d(TAG, "onDownloadSuccess: " + downLoadImageResult.toString());
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", CALLBACK_SUCCESS);
                // Unlike upload success, the message here is always the literal "success". "url"
                // is omitted when empty, so the caller must handle a success without a url.
                BaseModule.add(result, "message", "success");


                if (!TextUtils.isEmpty(downLoadImageResult.getUrl())) {
                    BaseModule.add(result, "url", downLoadImageResult.getUrl());
                }

                BaseModule.add(result, "taskId", tag);

                context.callBackResult(result);
            }

            @Override
            public void onDownloadFailed(@NotNull ErrorResponse errorResponse, @Nullable String tag) {
                Log.d(TAG, "onDownloadFailed: " + errorResponse.toString());
                JSONObject result = new JSONObject();
                // Failure answers through the same context with the service's code and an optional
                // message, so each fetch yields one callback from either branch.
                BaseModule.add(result, "code", errorResponse.getCode());

                if (!TextUtils.isEmpty(errorResponse.getMessage())) {
                    BaseModule.add(result, "message", errorResponse.getMessage());
                }

                BaseModule.add(result, "taskId", tag);

                context.callBackResult(result);
            }
        });
    }
}
