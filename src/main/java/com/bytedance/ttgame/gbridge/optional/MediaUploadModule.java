/*
 * Bridges game-side calls to a media upload service. Each method marked @GBridgeMethod reads its
 * arguments from JSON or bridge parameters, looks up IMediaUploadService through ComponentsHelper,
 * and passes the service the current activity from the application provider together with a
 * callback. The callbacks turn the service's result or ErrorResponse into a JSONObject holding
 * code, message and, in most replies, taskId. Access, review and download replies go back through
 * the caller's GBridgeContext. Both upload flows instead register two event names on the module's
 * tunnel and push progress and completion out as events. The tunnel given at construction is
 * shared by event registration, event sending and getBridgeTunnel.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.melbevia.module.mediaupload.api.AccessImageResult;
import com.bytedance.melbevia.module.mediaupload.api.AccessImgCallback;
import com.bytedance.melbevia.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.melbevia.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.melbevia.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.melbevia.module.mediaupload.api.ErrorResponse;
import com.bytedance.melbevia.module.mediaupload.api.IMediaUploadService;
import com.bytedance.melbevia.module.mediaupload.api.ReviewImageResult;
import com.bytedance.melbevia.module.mediaupload.api.ReviewImgCallback;
import com.bytedance.melbevia.module.mediaupload.api.UploadImageResult;
import com.bytedance.melbevia.module.mediaupload.api.UploadImgCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request state beyond its two constructor fields: each bridge call builds its own
 * map and callback. Overlapping uploads send their events under the same two names, so they can be
 * told apart only by the taskId in each event.
 */
public class MediaUploadModule implements BaseModule {
    private static final String TAG = "MediaUploadModule";

    /**
     * Used as the success code of review and download replies, whose results carry no code of
     * their own. Access and upload replies copy the code from the service's result instead.
     */
    private static final int CODE_SUCCESS = 0;
    private static final String MSG_SUCCESS = "success";
    // event 1: 游戏上传图片进度回调事件
    private static final String UPLOAD_IMAGE_PROGRESS_RESULT = "imageUploadProgress";
    // imageUpload Event，上传图片的结果回调事件
    private static final String UPLOAD_IMAGE_COMPLETION_RESULT = "imageUploadCompletion";

    /**
     * Read at each call rather than once, so every service request receives whichever activity is
     * current when the game makes the call.
     */
    private IApplicationProvider mGameApplication;
    /**
     * Names the bridge tunnel this module is bound to. Both upload flows register and send their
     * events on it, and getBridgeTunnel reports it.
     */
    private String mTunnel;

    /**
     * bind component gbridge request and response
     * @param tunnel gbridge tunnel
     * @param application app provide
     */
    public MediaUploadModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mGameApplication = application;
    }

    @GBridgeMethod(callName = "accessLocalImage")
    public void accessLocalImage(@GBridgeParam("params") JSONObject params, @GBridgeParam GBridgeContext context) {
        SdkLog.v(TAG, "accessLocalImage");
        // Looked up again on every call rather than cached in a field.
        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);
        JSONObject extraParams = params.optJSONObject("extra_params");
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        // extra_params is turned into a string map through Gson. When the key is absent or is not
        // an object, optJSONObject yields null and a new empty HashMap is passed instead, so the
        // service never gets a null map.
        Map<String, String> extra = extraParams == null ? new HashMap<String, String>() : GSON.fromJson(extraParams.toString(), type);
        // source_type and need_crop fall back to 0 and false when missing, because optInt and
        // optBoolean return those defaults.
        service.accessLocalImage(mGameApplication.getCurrentActivity(),
                params.optInt("source_type"),
                params.optBoolean("need_crop"),
                extra,
                new AccessImgCallback() {
                    @Override
                    public void onAccessSuccess(@NotNull AccessImageResult result) {
                        SdkLog.d(TAG, "onAccessSuccess: " + result.toString());
                        // The reply goes back through the same GBridgeContext the call came in on,
                        // not as an event, so only this caller receives it.
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", result.getCode());
                        BaseModule.add(resultJson, "message", result.getMessage());
                        BaseModule.add(resultJson, "imagePath", result.getImagePath());
                        BaseModule.add(resultJson, "imageUri", result.getImageUri());
                        BaseModule.add(resultJson, "imageWidth", result.getImageWidth());
                        BaseModule.add(resultJson, "imageHeight", result.getImageHeight());
                        BaseModule.add(resultJson, "mime", result.getMime());
                        BaseModule.add(resultJson, "format", result.getFormat());
                        BaseModule.add(resultJson, "fileSize", result.getFileSize());
                        context.callBackResult(resultJson);
                    }

                    @Override
                    public void onAccessFailed(@NotNull ErrorResponse message) {
                        SdkLog.d(TAG, "onAccessFailed: " + message.toString());
                        // Failure replies carry only code and message, with no image fields, so
                        // the caller has to check code before reading imagePath or the other
                        // success keys.
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        context.callBackResult(resultJson);
                    }
                });
    }

    @GBridgeMethod(callName = "uploadGameImage")
    public void uploadGameImage(@GBridgeParam("params") JSONObject data) {
        SdkLog.v(TAG, "uploadImage");
        // event 1: 上传图片进度回调事件
        GBridgeManager.registerEvent(mTunnel, UPLOAD_IMAGE_PROGRESS_RESULT);
        // Both event names are registered before the service is started, so every event a callback
        // sends goes to a name already registered on mTunnel. This method takes no GBridgeContext,
        // and every result of the upload arrives only as one of these events.
        GBridgeManager.registerEvent(mTunnel, UPLOAD_IMAGE_COMPLETION_RESULT);
        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);
        // Built by hand, so only the named keys reach the service. Missing top-level fields become
        // empty strings through optString, and the task id travels under the key extra.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("file_path", data.optString("file_path"));
        parameters.put("image_token", data.optString("image_token"));
        parameters.put("extra", data.optString("task_id"));
        JSONObject extraParams = data.optJSONObject("extra_params");
        // When extra_params is present, all four keys are put even if some are missing from it,
        // with optString supplying empty strings. When it is absent, none of them is put, and any
        // other keys inside it are never forwarded.
        if (extraParams != null){
            parameters.put("need_review", extraParams.optString("need_review"));
            parameters.put("server_id", extraParams.optString("server_id"));
            parameters.put("role_id", extraParams.optString("role_id"));
            parameters.put("security_policy", extraParams.optString("security_policy"));
        }
        service.uploadGameImage(mGameApplication.getCurrentActivity(), parameters,
                new UploadImgCallback() {
                    @Override
                    public void onUploadSuccess(@NotNull UploadImageResult result,
                                                @Nullable String extra) {
                        // The try block is needed because the JSONObject string constructor
                        // declares JSONException. If that conversion throws, the stack trace is
                        // printed and no completion event is sent for this upload.
                        try {
                            SdkLog.d(TAG, "onUploadSuccess: " + result.toString());
                            JSONObject resultJson = new JSONObject();
                            BaseModule.add(resultJson, "code", result.getCode());
                            BaseModule.add(resultJson, "message", result.getMessage());
                            BaseModule.add(resultJson, "reviewResult", result.getReviewResult());
                            // imageInfo is serialized with Gson and reparsed into a JSONObject so
                            // that it nests as an object. When it is null, the key is left out of
                            // the event.
                            if (result.getImageInfo() != null) {
                                BaseModule.add(resultJson, "imageInfo", new JSONObject(GSON.toJson(result.getImageInfo())));
                            }
                            BaseModule.add(resultJson, "imagePath", result.getImagePath());
                            BaseModule.add(resultJson, "imageUrl", result.getImageUrl());
                            BaseModule.add(resultJson, "storeUri", result.getStoreUri());
                            // taskId is the extra string handed to this callback, not the task_id
                            // read from the request map.
                            BaseModule.add(resultJson, "taskId", extra);
                            GBridgeManager.sendEvent(mTunnel, UPLOAD_IMAGE_COMPLETION_RESULT, resultJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onUploading(long progress,
                                            @Nullable String extra) {
                        SdkLog.d(TAG, "onUploading: " + progress);
                        JSONObject resultJson = new JSONObject();
                        // Casting before dividing keeps the fraction: a progress of 45 becomes
                        // 0.45, whereas integer division of 45 by 100 would give 0.
                        BaseModule.add(resultJson, "progress", (double) progress / 100);
                        BaseModule.add(resultJson, "taskId", extra);
                        GBridgeManager.sendEvent(mTunnel, UPLOAD_IMAGE_PROGRESS_RESULT, resultJson);
                    }

                    @Override
                    public void onUploadFailed(@NotNull ErrorResponse message,
                                               @Nullable String extra) {
                        SdkLog.d(TAG, "onUploadFailed: " + message.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        BaseModule.add(resultJson, "taskId", extra);
                        // Failure goes out on the same completion event as success, so listeners
                        // tell the two apart by code.
                        GBridgeManager.sendEvent(mTunnel, UPLOAD_IMAGE_COMPLETION_RESULT, resultJson);
                    }
                });
    }

    @GBridgeMethod(callName = "oneKeyUploadGameImage")
    public void oneKeyUploadGameImage(@GBridgeParam("params") JSONObject params) {
        SdkLog.v(TAG, "oneKeyUploadImage");
        // event 1: 上传图片进度回调事件
        GBridgeManager.registerEvent(mTunnel, UPLOAD_IMAGE_PROGRESS_RESULT);
        // Registered on each call, as in uploadGameImage, before the service can fire any
        // callback.
        GBridgeManager.registerEvent(mTunnel, UPLOAD_IMAGE_COMPLETION_RESULT);

        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);
        JSONObject extraParams = params.optJSONObject("extra_params");
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        // Unlike uploadGameImage, every entry of extra_params is forwarded to the service, not
        // just a fixed set of keys.
        Map<String, String> extra = extraParams == null ? new HashMap<String, String>() : GSON.fromJson(extraParams.toString(), type);
        // These puts replace any image_token or extra key that came in through extra_params, so
        // the top-level fields take precedence. Missing ones are sent as empty strings.
        extra.put("image_token", params.optString("image_token"));
        extra.put("extra", params.optString("task_id"));
        // Picks and uploads in one call, using the same source_type and need_crop inputs as
        // accessLocalImage. Results come back only through the progress and completion events
        // registered above.
        service.oneKeyUploadGameImage(mGameApplication.getCurrentActivity(),
                params.optInt("source_type"),
                params.optBoolean("need_crop"),
                extra,
                new UploadImgCallback() {
                    @Override
                    public void onUploadSuccess(@NotNull UploadImageResult result,
                                                @Nullable String extra) {
                        try {
                            SdkLog.d(TAG, "onOneKeyUploadSuccess: " + result.toString());
                            JSONObject resultJson = new JSONObject();
                            BaseModule.add(resultJson, "code", result.getCode());
                            BaseModule.add(resultJson, "message", result.getMessage());
                            BaseModule.add(resultJson, "reviewResult", result.getReviewResult());
                            if (result.getImageInfo() != null) {
                                BaseModule.add(resultJson, "imageInfo", new JSONObject(GSON.toJson(result.getImageInfo())));
                            }
                            BaseModule.add(resultJson, "imagePath", result.getImagePath());
                            BaseModule.add(resultJson, "imageUrl", result.getImageUrl());
                            BaseModule.add(resultJson, "storeUri", result.getStoreUri());
                            BaseModule.add(resultJson, "taskId", extra);
                            // Uses the same completion event name as uploadGameImage, so a
                            // listener can tell which entry point started the upload only by its
                            // taskId.
                            GBridgeManager.sendEvent(mTunnel, UPLOAD_IMAGE_COMPLETION_RESULT, resultJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onUploading(long progress,
                                            @Nullable String extra) {
                        SdkLog.d(TAG, "onUploading: " + progress);
                        JSONObject resultJson = new JSONObject();
                        // Same scaling as uploadGameImage: a progress of 100 is sent as 1.0.
                        BaseModule.add(resultJson, "progress", (double) progress / 100);
                        BaseModule.add(resultJson, "taskId", extra);
                        GBridgeManager.sendEvent(mTunnel, UPLOAD_IMAGE_PROGRESS_RESULT, resultJson);
                    }

                    @Override
                    public void onUploadFailed(@NotNull ErrorResponse message,
                                               @Nullable String extra) {
                        SdkLog.d(TAG, "onUploadFailed: " + message.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        BaseModule.add(resultJson, "taskId", extra);
                        GBridgeManager.sendEvent(mTunnel, UPLOAD_IMAGE_COMPLETION_RESULT, resultJson);
                    }
                });
    }

    @GBridgeMethod(callName = "fastRequestReview")
    public void fastRequestReview(@GBridgeParam(value = "image_token") String imageToken,
                                  @GBridgeParam(value = "security_policy") String securityPolicy,
                                  @GBridgeParam(value = "task_id") final String extra, @GBridgeParam GBridgeContext context) {
        SdkLog.v(TAG, "fastRequestReview");
        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);
        // Only the image token and security policy go to the service. task_id is not sent; it is
        // held as the final extra so that both callbacks can echo it back as taskId.
        Map<String, String> map = new HashMap<>();
        map.put("image_token", imageToken);
        map.put("security_policy", securityPolicy);
        service.fastRequestReview(mGameApplication.getCurrentActivity(), map,
                new ReviewImgCallback() {
                    @Override
                    public void onReviewSuccess(@NotNull ReviewImageResult result) {
                        SdkLog.d(TAG, "onReviewSuccess: " + result.toString());
                        JSONObject resultJson = new JSONObject();
                        // The review result supplies no code here, so success is reported with
                        // CODE_SUCCESS and MSG_SUCCESS alongside reviewResult.
                        BaseModule.add(resultJson, "code", CODE_SUCCESS);
                        BaseModule.add(resultJson, "message", MSG_SUCCESS);
                        BaseModule.add(resultJson, "reviewResult", result.getReviewResult());
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }

                    @Override
                    public void onReviewFailed(@NotNull ErrorResponse message) {
                        SdkLog.d(TAG, "onReviewFailed: " + message.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        BaseModule.add(resultJson, "taskId", extra);
                        // The failure reply keeps the service's code and message and still carries
                        // the request's task_id.
                        context.callBackResult(resultJson);
                    }
                });
    }

    @GBridgeMethod(callName = "fetchGameImage")
    public void fetchGameImage(@GBridgeParam(value = "image_uuid") String imageUUID,
                               @GBridgeParam(value = "task_id") final String extra, @GBridgeParam GBridgeContext context) {
        SdkLog.v(TAG, "fetchGameImage");
        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);

        // A null image_uuid is replaced by an empty string before the call. The method's extra is
        // passed on to the service.
        service.fetchGameImage(mGameApplication.getCurrentActivity(),
                imageUUID != null ? imageUUID : "",
                extra,
                new DownloadImgCallback() {
                    @Override
                    public void onDownloadSuccess(@NotNull DownLoadImageResult result,
                                                  @Nullable String extra) {
                        SdkLog.d(TAG, "onDownloadSuccess: " + result.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", CODE_SUCCESS);
                        BaseModule.add(resultJson, "message", MSG_SUCCESS);
                        BaseModule.add(resultJson, "url", result.getUrl());
                        // Inside these callbacks, the parameter named extra hides the method's
                        // task_id. taskId is therefore whatever string the service hands back,
                        // which the annotation allows to be null.
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }

                    @Override
                    public void onDownloadFailed(@NotNull ErrorResponse message,
                                                 @Nullable String extra) {
                        SdkLog.d(TAG, "onDownloadFailed: " + message.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }
                });
    }

    @GBridgeMethod(callName = "fetchGameImages")
    public void fetchGameImages(@GBridgeParam(value = "image_uuids") JSONArray array,
                                @GBridgeParam(value = "task_id") final String extra, @GBridgeParam GBridgeContext context) {
        SdkLog.v(TAG, "fetchGameImages");
        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);
        // Entries are copied in order. optString turns non-string elements into their string form,
        // so the service always receives a plain String array of the same length.
        String[] uuids = new String[array.length()];
        for (int i = 0; i < uuids.length; i++) {
            uuids[i] = array.optString(i);
        }
        service.fetchGameImages(mGameApplication.getCurrentActivity(),
                uuids,
                extra,
                new DownloadImagesCallback() {
                    @Override
                    public void onDownloadSuccess(@Nullable Map<String, String> result,
                                                  @Nullable String extra) {
                        SdkLog.d(TAG, "onDownloadSuccess");
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", CODE_SUCCESS);
                        BaseModule.add(resultJson, "message", MSG_SUCCESS);
                        // A null map from the service is reported as an empty mapping object
                        // rather than being left out, so callers can read mapping on every success
                        // reply.
                        BaseModule.add(resultJson, "mapping", result != null ? new JSONObject(result) : new JSONObject());
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }

                    @Override
                    public void onDownloadFailed(@NotNull ErrorResponse message,
                                                 @Nullable String extra) {
                        SdkLog.d(TAG, "onDownloadFailed: " + message.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }
                });
    }

    @GBridgeMethod(callName = "fetchGameRescaleImage")
    public void fetchGameRescaleImage(@GBridgeParam("data") JSONObject data,
                                      @GBridgeParam GBridgeContext context) {
        SdkLog.v(TAG, "fetchGameRescaleImage");
        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);
        // Missing fields fall back to org.json defaults: image_uuid and task_id become empty
        // strings, and width and height become 0.
        String uuid = data.optString("image_uuid");
        final String extra = data.optString("task_id");
        int reImageWidth = data.optInt("image_width");
        int reImageHeight = data.optInt("image_height");

        // The rescale request goes to fetchGameCompressImage with the requested width and height
        // in that order after the task id.
        service.fetchGameCompressImage(mGameApplication.getCurrentActivity(),
                uuid,
                extra,
                reImageWidth,
                reImageHeight,
                new DownloadImgCallback() {
                    @Override
                    public void onDownloadSuccess(@NotNull DownLoadImageResult result,
                                                  @Nullable String s) {
                        SdkLog.d(TAG, "onDownloadSuccess: " + result.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", CODE_SUCCESS);
                        BaseModule.add(resultJson, "message", MSG_SUCCESS);
                        BaseModule.add(resultJson, "url", result.getUrl());
                        // The callback's own string is named s and is not used. taskId comes from
                        // the request's task_id captured above, which differs from fetchGameImage,
                        // where the service's string is echoed.
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }

                    @Override
                    public void onDownloadFailed(@NotNull ErrorResponse message,
                                                 @Nullable String s) {
                        SdkLog.d(TAG, "onDownloadFailed: " + message.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }
                });
    }

    @GBridgeMethod(callName = "fetchGameRescaleImages")
    public void fetchGameRescaleImages(@GBridgeParam("data") JSONObject data,
                                       @GBridgeParam GBridgeContext context) {
        SdkLog.v(TAG, "fetchGameRescaleImages");
        final IMediaUploadService service = ComponentsHelper.getComponent(IMediaUploadService.class);

        // uuids stays null when image_uuids is missing or is not an array, and that null is passed
        // on to the service as it is.
        JSONArray array = data.optJSONArray("image_uuids");
        String[] uuids = null;
        if (array != null) {
            uuids = new String[array.length()];
            for (int i = 0; i < uuids.length; i++) {
                uuids[i] = array.optString(i);
            }
        }

        // Captured as final so that both callbacks below report the request's own task_id, or an
        // empty string when it is missing.
        final String extra = data.optString("task_id");
        int reImageWidth = data.optInt("image_width");
        int reImageHeight = data.optInt("image_height");

        service.fetchGameCompressImages(mGameApplication.getCurrentActivity(),
                uuids,
                extra,
                reImageWidth,
                reImageHeight,
                new DownloadImagesCallback() {
                    @Override
                    public void onDownloadSuccess(@Nullable Map<String, String> result,
                                                  @Nullable String s) {
                        SdkLog.d(TAG, "onDownloadSuccess");
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", CODE_SUCCESS);
                        BaseModule.add(resultJson, "message", MSG_SUCCESS);
                        // As in fetchGameImages, a null result still yields an empty mapping
                        // object.
                        BaseModule.add(resultJson, "mapping", result != null ? new JSONObject(result) : new JSONObject());
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }

                    @Override
                    public void onDownloadFailed(@NotNull ErrorResponse message,
                                                 @Nullable String s) {
                        SdkLog.d(TAG, "onDownloadFailed: " + message.toString());
                        JSONObject resultJson = new JSONObject();
                        BaseModule.add(resultJson, "code", message.getCode());
                        BaseModule.add(resultJson, "message", message.getMessage());
                        BaseModule.add(resultJson, "taskId", extra);
                        context.callBackResult(resultJson);
                    }
                });
    }

    /**
     * Returns the tunnel given to the constructor, the same one this module's upload events are
     * registered and sent on.
     */
    @Override public String getBridgeTunnel() {
        return mTunnel;
    }
}
