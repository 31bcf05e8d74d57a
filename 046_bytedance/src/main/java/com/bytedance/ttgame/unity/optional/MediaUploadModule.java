/*
 * Bridges the game script to IMediaUploadService. It covers picking a local image, uploading an
 * image either on its own or together with picking it, re-requesting a review, and downloading
 * images by uuid, singly or in batches. Each bridge method fetches the service from
 * ComponentsHelper, builds the arguments from the bridge parameters, and passes the current
 * Activity of the injected GameApplication along with a callback. Access, review and download
 * results come back through the caller's UNBridgeContext as a JSON object with code and message
 * plus result fields. The two upload flows take no context to reply to: they register two events
 * and push progress updates, and then a final success or failure, as events tagged with the task
 * id.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult;
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.ErrorResponse;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.ReviewImageResult;
import com.bytedance.ttgame.module.mediaupload.api.ReviewImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaUploadModule implements BaseModule {
    /**
     * Used only to fetch the current Activity at each call.
     */
    private final GameApplication mGameApplication;
    private static final String TAG = "MediaUploadModule";

    /**
     * Code and message placed in success replies built for review and download results, where the
     * result object's own code is not read.
     */
    private static final int CODE_SUCCESS = 0;
    private static final String MSG_SUCCESS = "success";
    /**
     * Event names for upload progress and for the final upload outcome. Both upload flows share
     * them, so listeners tell concurrent uploads apart by the taskId field in each payload.
     */
    private static final String UPLOAD_IMAGE_PROGRESS_RESULT = "imageUploadProgress";
    private static final String UPLOAD_IMAGE_COMPLETION_RESULT = "imageUploadCompletion";

    public MediaUploadModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    /**
     * 访问本地图片
     */
    @UNBridgeMethod(callName = "accessLocalImage")
    public void accessLocalImage(@UNBridgeParam("params") JSONObject jsonObject,
                                 @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "accessLocalImage");

        IMediaUploadService mediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);
        // A missing source_type reads as 0 and a missing need_crop as false.
        int sourceType = jsonObject.optInt("source_type");
        boolean needCrop = jsonObject.optBoolean("need_crop");
        JSONObject extraParamsObject = jsonObject.optJSONObject("extra_params");
        // The anonymous TypeToken subclass keeps Map<String, String> at runtime so Gson knows the
        // target type.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // When extra_params is absent or not an object, an empty HashMap is passed instead of
        // null.
        Map<String, String> extraParams = extraParamsObject == null
                ? new HashMap<String, String>()
                : GSON.fromJson(extraParamsObject.toString(), type);

        mediaUploadService.accessLocalImage(
                mGameApplication.getCurrentActivity(),
                sourceType,
                needCrop,
                extraParams,
                new AccessImgCallback() {
                    @Override
                    public void onAccessSuccess(@NotNull AccessImageResult accessImageResult) {
                        SdkLog.d(TAG, "onAccessSuccess: " + accessImageResult.toString());
                        JSONObject data = new JSONObject();
                        // The success reply takes code and message from the result itself rather
                        // than CODE_SUCCESS, followed by the picked image's path, dimensions, mime
                        // type, format and file size.
                        BaseModule.add(data, "code", accessImageResult.getCode());
                        BaseModule.add(data, "message", accessImageResult.getMessage());
                        BaseModule.add(data, "imagePath", accessImageResult.getImagePath());
                        BaseModule.add(data, "imageWidth", accessImageResult.getImageWidth());
                        BaseModule.add(data, "imageHeight", accessImageResult.getImageHeight());
                        BaseModule.add(data, "mime", accessImageResult.getMime());
                        BaseModule.add(data, "format", accessImageResult.getFormat());
                        BaseModule.add(data, "fileSize", accessImageResult.getFileSize());
                        bridgeContext.callBackResult(data);
                    }

                    @Override
                    public void onAccessFailed(@NotNull ErrorResponse errorResponse) {
                        SdkLog.d(TAG, "onAccessFailed: " + errorResponse.toString());
                        JSONObject data = new JSONObject();
                        // The failure reply carries only code and message; none of the image
                        // fields are present.
                        BaseModule.add(data, "code", errorResponse.getCode());
                        BaseModule.add(data, "message", errorResponse.getMessage());
                        bridgeContext.callBackResult(data);
                    }
                }
        );
    }

    /**
     * 上传图片，可按需提交审核
     */
    @UNBridgeMethod(callName = "uploadGameImage")
    public void uploadGameImage(@UNBridgeParam("params") JSONObject jsonObject) {
        SdkLog.v(TAG, "uploadImage");
        // The method takes no UNBridgeContext, so these events are the only way results reach the
        // script. They are registered on every call, before the upload starts, so the first
        // progress callback can already be sent.
        UNBridge.registerEvent(UPLOAD_IMAGE_PROGRESS_RESULT);
        UNBridge.registerEvent(UPLOAD_IMAGE_COMPLETION_RESULT);

        IMediaUploadService mediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);
        // Top-level fields are copied as strings, and missing ones become ""; task_id is stored
        // under the key extra.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("file_path", jsonObject.optString("file_path"));
        extraParams.put("image_token", jsonObject.optString("image_token"));
        extraParams.put("extra", jsonObject.optString("task_id"));
        JSONObject extraParamsObject = jsonObject.optJSONObject("extra_params");
        // Only these five named keys are taken from extra_params, and any others are dropped. When
        // extra_params is absent the keys are left out of the map entirely; when it is present, a
        // missing key is sent as an empty string.
        if (extraParamsObject != null) {
            extraParams.put("need_review", extraParamsObject.optString("need_review"));
            extraParams.put("server_id", extraParamsObject.optString("server_id"));
            extraParams.put("role_id", extraParamsObject.optString("role_id"));
            extraParams.put("app_id", extraParamsObject.optString("app_id"));
            extraParams.put("security_policy", extraParamsObject.optString("security_policy"));
        }

        mediaUploadService.uploadGameImage(
                mGameApplication.getCurrentActivity(),
                extraParams,
                new UploadImgCallback() {
                    @Override
                    public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String taskId) {
                        SdkLog.d(TAG, "onUploadSuccess: " + uploadImageResult.toString());
                        JSONObject data = new JSONObject();
                        // The final success event carries the result's own code and message, the
                        // review result, the local path, the remote url, the store uri and the
                        // task id, so the script can match it to its request.
                        BaseModule.add(data, "code", uploadImageResult.getCode());
                        BaseModule.add(data, "message", uploadImageResult.getMessage());
                        BaseModule.add(data, "reviewResult", uploadImageResult.getReviewResult());
                        BaseModule.add(data, "imagePath", uploadImageResult.getImagePath());
                        BaseModule.add(data, "imageUrl", uploadImageResult.getImageUrl());
                        BaseModule.add(data, "storeUri", uploadImageResult.getStoreUri());
                        BaseModule.add(data, "taskId", taskId);
                        UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, data);
                    }

                    @Override
                    public void onUploading(long progress, @Nullable String taskId) {
                        SdkLog.d(TAG, "onUploading: " + progress);
                        JSONObject data = new JSONObject();
                        // The long progress is divided by 100.0 and sent as a fraction, e.g. 45
                        // becomes 0.45.
                        BaseModule.add(data, "progress", progress / 100.0);
                        BaseModule.add(data, "taskId", taskId);
                        UNBridge.sendEvent(UPLOAD_IMAGE_PROGRESS_RESULT, data);
                    }

                    @Override
                    public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String taskId) {
                        SdkLog.d(TAG, "onUploadFailed: " + errorResponse.toString());
                        JSONObject data = new JSONObject();
                        // Failure goes to the same completion event as success and differs only in
                        // its code and in lacking the result fields.
                        BaseModule.add(data, "code", errorResponse.getCode());
                        BaseModule.add(data, "message", errorResponse.getMessage());
                        BaseModule.add(data, "taskId", taskId);
                        UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, data);
                    }
                }
        );
    }

    /**
     * 一次性完成“访问图片、上传图片' 流程
     */
    @UNBridgeMethod(callName = "oneKeyUploadGameImage")
    public void oneKeyUploadGameImage(@UNBridgeParam("params") JSONObject jsonObject) {
        SdkLog.v(TAG, "oneKeyUploadImage");
        UNBridge.registerEvent(UPLOAD_IMAGE_PROGRESS_RESULT);
        UNBridge.registerEvent(UPLOAD_IMAGE_COMPLETION_RESULT);

        IMediaUploadService mediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);
        int sourceType = jsonObject.optInt("source_type");
        boolean needCrop = jsonObject.optBoolean("need_crop");
        // Unlike uploadGameImage, every key of extra_params is forwarded as parsed, and no
        // file_path is added. Source type and crop flag are passed instead, with the same 0 and
        // false defaults as accessLocalImage.
        JSONObject extraParamsObject = jsonObject.optJSONObject("extra_params");
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> extraParams = extraParamsObject == null
                ? new HashMap<String, String>()
                : GSON.fromJson(extraParamsObject.toString(), type);
        // These puts run after the Gson parse, so they overwrite any image_token or extra key
        // inside extra_params; a missing top-level value overwrites it with "".
        extraParams.put("image_token", jsonObject.optString("image_token"));
        extraParams.put("extra", jsonObject.optString("task_id"));

        mediaUploadService.oneKeyUploadGameImage(
                mGameApplication.getCurrentActivity(),
                sourceType,
                needCrop,
                extraParams,
                new UploadImgCallback() {
                    @Override
                    public void onUploadSuccess(@NotNull UploadImageResult uploadImageResult, @Nullable String taskId) {
                        SdkLog.d(TAG, "onOneKeyUploadSuccess: " + uploadImageResult.toString());
                        JSONObject data = new JSONObject();
                        // The payload layout and events are the same as in uploadGameImage, so one
                        // listener can handle both flows; only the log text differs.
                        BaseModule.add(data, "code", uploadImageResult.getCode());
                        BaseModule.add(data, "message", uploadImageResult.getMessage());
                        BaseModule.add(data, "reviewResult", uploadImageResult.getReviewResult());
                        BaseModule.add(data, "imagePath", uploadImageResult.getImagePath());
                        BaseModule.add(data, "imageUrl", uploadImageResult.getImageUrl());
                        BaseModule.add(data, "storeUri", uploadImageResult.getStoreUri());
                        BaseModule.add(data, "taskId", taskId);
                        UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, data);
                    }

                    @Override
                    public void onUploading(long progress, @Nullable String taskId) {
                        SdkLog.d(TAG, "onUploading: " + progress);
                        JSONObject data = new JSONObject();
                        // Same scaling as the separate upload: a reported 80 reaches the script as
                        // 0.8.
                        BaseModule.add(data, "progress", progress / 100.0);
                        BaseModule.add(data, "taskId", taskId);
                        UNBridge.sendEvent(UPLOAD_IMAGE_PROGRESS_RESULT, data);
                    }

                    @Override
                    public void onUploadFailed(@NotNull ErrorResponse errorResponse, @Nullable String taskId) {
                        SdkLog.d(TAG, "onUploadFailed: " + errorResponse.toString());
                        JSONObject data = new JSONObject();
                        BaseModule.add(data, "code", errorResponse.getCode());
                        BaseModule.add(data, "message", errorResponse.getMessage());
                        BaseModule.add(data, "taskId", taskId);
                        UNBridge.sendEvent(UPLOAD_IMAGE_COMPLETION_RESULT, data);
                    }
                }
        );
    }

    /**
     * 重新请求审核结果
     */
    @UNBridgeMethod(callName = "fastRequestReview")
    public void fastRequestReview(@UNBridgeParam("image_token") String imageToken,
                                  @UNBridgeParam("security_policy") String securityPolicy,
                                  @UNBridgeParam("task_id") final String taskId,
                                  @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "fastRequestReview");

        // Only image_token and security_policy go to the service. taskId is not sent; it is
        // captured as final and echoed in both replies so the caller can match the answer to its
        // request.
        IMediaUploadService mediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);

        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("image_token", imageToken);
        extraParams.put("security_policy", securityPolicy);

        mediaUploadService.fastRequestReview(
                mGameApplication.getCurrentActivity(),
                extraParams,
                new ReviewImgCallback() {
                    @Override
                    public void onReviewSuccess(@NotNull ReviewImageResult reviewImageResult) {
                        SdkLog.d(TAG, "onReviewSuccess: " + reviewImageResult.toString());
                        JSONObject data = new JSONObject();
                        // The success reply uses the module's fixed code and message and takes
                        // only reviewResult from the result object.
                        BaseModule.add(data, "code", CODE_SUCCESS);
                        BaseModule.add(data, "message", MSG_SUCCESS);
                        BaseModule.add(data, "reviewResult", reviewImageResult.getReviewResult());
                        BaseModule.add(data, "taskId", taskId);
                        bridgeContext.callBackResult(data);
                    }

                    @Override
                    public void onReviewFailed(@NotNull ErrorResponse errorResponse) {
                        SdkLog.d(TAG, "onReviewFailed: " + errorResponse.toString());
                        JSONObject data = new JSONObject();
                        BaseModule.add(data, "code", errorResponse.getCode());
                        BaseModule.add(data, "message", errorResponse.getMessage());
                        BaseModule.add(data, "taskId", taskId);
                        bridgeContext.callBackResult(data);
                    }
                }
        );
    }

    /**
     * 通过 uuid 下载图片
     */
    @UNBridgeMethod(callName = "fetchGameImage")
    public void fetchGameImage(@UNBridgeParam("image_uuid") String imageUuid,
                               @UNBridgeParam("task_id") final String taskId,
                               @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "fetchGameImage");

        IMediaUploadService mediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);

        // A null image_uuid is replaced by an empty string before the call, while taskId is passed
        // through as given.
        mediaUploadService.fetchGameImage(
                mGameApplication.getCurrentActivity(),
                imageUuid != null ? imageUuid : "",
                taskId,
                new DownloadImgCallback() {
                    // The callback's taskId parameter shadows the method's taskId, so both replies
                    // echo the id the service passes back rather than the one the caller sent.
                    @Override
                    public void onDownloadSuccess(@NotNull DownLoadImageResult downLoadImageResult, @Nullable String taskId) {
                        SdkLog.d(TAG, "onDownloadSuccess: " + downLoadImageResult.toString());
                        JSONObject data = new JSONObject();
                        BaseModule.add(data, "code", CODE_SUCCESS);
                        BaseModule.add(data, "message", MSG_SUCCESS);
                        // On success the reply holds the image url together with the fixed success
                        // code and message.
                        BaseModule.add(data, "url", downLoadImageResult.getUrl());
                        BaseModule.add(data, "taskId", taskId);
                        bridgeContext.callBackResult(data);
                    }

                    @Override
                    public void onDownloadFailed(@NotNull ErrorResponse errorResponse, @Nullable String taskId) {
                        SdkLog.d(TAG, "onDownloadFailed: " + errorResponse.toString());
                        JSONObject data = new JSONObject();
                        BaseModule.add(data, "code", errorResponse.getCode());
                        BaseModule.add(data, "message", errorResponse.getMessage());
                        BaseModule.add(data, "taskId", taskId);
                        bridgeContext.callBackResult(data);
                    }
                }
        );
    }

    /**
     * 批量通过 uuid 下载图片
     */
    @UNBridgeMethod(callName = "fetchGameImages")
    public void fetchGameImages(@UNBridgeParam("image_uuids") JSONArray imageUuids,
                                @UNBridgeParam("task_id") final String taskId,
                                @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v(TAG, "fetchGameImages");

        IMediaUploadService mediaUploadService = ComponentsHelper.getComponent(IMediaUploadService.class);

        // imageUuids must be non-null, because its length sizes the array. Elements are read with
        // optString, so non-string entries become their string form, e.g. ["a", 7] gives {"a",
        // "7"}.
        String[] strings = new String[imageUuids.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = imageUuids.optString(i);
        }

        mediaUploadService.fetchGameImages(
                mGameApplication.getCurrentActivity(),
                strings,
                taskId,
                new DownloadImagesCallback() {
                    @Override
                    public void onDownloadSuccess(@Nullable Map<String, String> map, @Nullable String taskId) {
                        SdkLog.d(TAG, "onDownloadSuccess");
                        JSONObject data = new JSONObject();
                        BaseModule.add(data, "code", CODE_SUCCESS);
                        BaseModule.add(data, "message", MSG_SUCCESS);
                        // The map from the service is wrapped as a JSONObject under mapping; a
                        // null map is sent as an empty object instead.
                        BaseModule.add(data, "mapping", map == null ? new JSONObject() : new JSONObject(map));
                        BaseModule.add(data, "taskId", taskId);
                        bridgeContext.callBackResult(data);
                    }

                    @Override
                    public void onDownloadFailed(@NotNull ErrorResponse errorResponse, @Nullable String taskId) {
                        SdkLog.d(TAG, "onDownloadFailed: " + errorResponse.toString());
                        JSONObject data = new JSONObject();
                        // The failure reply carries code, message and the echoed task id, but no
                        // mapping.
                        BaseModule.add(data, "code", errorResponse.getCode());
                        BaseModule.add(data, "message", errorResponse.getMessage());
                        BaseModule.add(data, "taskId", taskId);
                        bridgeContext.callBackResult(data);
                    }
                }
        );
    }
}
