/*
 * Bridges the download service to the game engine over UNBridge. startDownload builds a
 * DownloadConfig from the engine's JSON and starts the download with a listener that writes each
 * status change into one JSON object per download and broadcasts it on the "downloadResult" event.
 * pauseDownload and deleteDownload store the caller's bridge context under the URL; the listener's
 * onPause and onCanceled remove it and answer it with the same JSON, so those calls complete only
 * when the service reports the change. The remaining methods pass straight through to the service,
 * and queryDownloadInfo answers at once with defaults when nothing is known about the URL.
 */
package com.bytedance.ttgame.unity.optional;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadData;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadModule implements BaseModule {

    private GameApplication mGameApplication;
    private static final String TAG = "DownloadModule";
    /**
     * Every listener callback, onFailed included, writes this value as "code"; failure details
     * travel in "status", "message" and "errorCode".
     */
    private static final int CALLBACK_SUCCESS = 0;
    private static final int CALLBACK_FAILED = 1;
    private static final String DOWNLOAD_RESULT = "downloadResult";
    /**
     * Replaced on each startDownload, so it holds the URL list of the most recent start only.
     */
    private List<String> urlList;
    /**
     * Holds the context of the latest pause or delete call. onPause and onCanceled reply through
     * the context stored per URL in mPendingContexts.
     */
    private UNBridgeContext mBridgeContext = null;

    /**
     * Keyed by the URL string passed to pause or delete, which must equal the "URL" given to
     * startDownload for the listener to find it. A second pause or delete on the same URL before
     * the callback replaces the earlier context, and only the latest one is answered. The
     * synchronized wrapper makes each put and remove atomic on its own.
     */
    private final Map<String, UNBridgeContext> mPendingContexts =
            Collections.synchronizedMap(new HashMap<String, UNBridgeContext>());

    public DownloadModule(GameApplication application) {
        mGameApplication = application;
    }
    
    @UNBridgeMethod(callName = "startDownload")
    public int startDownload(@UNBridgeParam("configInfo") JSONObject param) {
        Activity activity = mGameApplication.getCurrentActivity();
        // Registered before the download starts, so the name exists by the time any listener
        // callback sends on it.
        UNBridge.registerEvent(DOWNLOAD_RESULT);
        // Missing keys arrive as opt* defaults: "" for strings, 0 for numbers and false for
        // onlyWifi, and are passed into the config unchanged.
        String url = param.optString("URL");
        String fileName = param.optString("fileName");
        String filePath = param.optString("filePath");

        JSONArray jsonArray = param.optJSONArray("urlLists");
        // An absent or empty "urlLists" still yields an empty list rather than null for
        // setUrlList.
        if (jsonArray == null || jsonArray.length() == 0) {
            urlList = new ArrayList<>();
        } else {
            urlList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++){
                try {
                    // An entry that getString rejects is logged and skipped, so the list can end
                    // up shorter than the JSON array.
                    urlList.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String md5Value = param.optString("md5Value");
        long expectFileLength = param.optLong("expectFileLength");
        boolean onlyWifi = param.optBoolean("onlyWifi");
        long throttleNetSpeed = param.optLong("throttleNetSpeed");

        DownloadConfig downloadConfig = new DownloadConfig.Builder(activity, url)
                .setFileName(fileName)
                .setFilePath(filePath)
                .setUrlList(urlList)
                .setMD5(md5Value)
                .setExpectFileLength(expectFileLength)
                .setOnlyWifi(onlyWifi)
                .setThrottleNetSpeed(throttleNetSpeed)
                .build();
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        // One result object is shared by all callbacks of this download.
        JSONObject jsonObject = new JSONObject();

        // The int returned by the service goes back to the engine as the call's result. Each
        // callback only overwrites the keys it sets on the shared jsonObject; keys from earlier
        // callbacks stay, so a progress event still carries the currentUrl and filePath set by
        // onStart.
        return service.startDownload(downloadConfig, new IDownloadListener() {
            @Override
            public void onSuccess(@NotNull DownloadStatusInfo downloadStatusInfo) {
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                BaseModule.add(jsonObject, "status", downloadStatusInfo.getStatus());
                // Progress is reported as 1 on success regardless of the status info's own
                // progress value.
                BaseModule.add(jsonObject, "progress", 1f);
                BaseModule.add(jsonObject, "currentUrl", downloadStatusInfo.getCurrentUrl());
                BaseModule.add(jsonObject, "filePath", downloadStatusInfo.getFilePath());
                BaseModule.add(jsonObject, "message", downloadStatusInfo.getErrorMsg());
                BaseModule.add(jsonObject, "errorCode", downloadStatusInfo.getErrorCode());
                BaseModule.add(jsonObject, "downloadedSize", downloadStatusInfo.getTotalSize());
                BaseModule.add(jsonObject, "totalSize", downloadStatusInfo.getTotalSize());
                UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
            }

            @Override
            public void onStart(@NotNull DownloadStatusInfo downloadStatusInfo) {
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                BaseModule.add(jsonObject, "status", downloadStatusInfo.getStatus());
                BaseModule.add(jsonObject, "progress", downloadStatusInfo.getProgress());
                BaseModule.add(jsonObject, "currentUrl", downloadStatusInfo.getCurrentUrl());
                BaseModule.add(jsonObject, "filePath", downloadStatusInfo.getFilePath());
                BaseModule.add(jsonObject, "message", downloadStatusInfo.getErrorMsg());
                BaseModule.add(jsonObject, "errorCode", downloadStatusInfo.getErrorCode());
                BaseModule.add(jsonObject, "downloadedSize", downloadStatusInfo.getDownloadedSize());
                BaseModule.add(jsonObject, "totalSize", downloadStatusInfo.getTotalSize());
                UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
            }

            @Override
            public void onResume(@NotNull DownloadStatusInfo downloadStatusInfo) {
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                BaseModule.add(jsonObject, "status", downloadStatusInfo.getStatus());
                BaseModule.add(jsonObject, "progress", downloadStatusInfo.getProgress());
                BaseModule.add(jsonObject, "currentUrl", downloadStatusInfo.getCurrentUrl());
                BaseModule.add(jsonObject, "filePath", downloadStatusInfo.getFilePath());
                BaseModule.add(jsonObject, "message", downloadStatusInfo.getErrorMsg());
                BaseModule.add(jsonObject, "errorCode", downloadStatusInfo.getErrorCode());
                BaseModule.add(jsonObject, "downloadedSize", downloadStatusInfo.getDownloadedSize());
                BaseModule.add(jsonObject, "totalSize", downloadStatusInfo.getTotalSize());
                UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
            }

            @Override
            public void onProgress(@NotNull DownloadStatusInfo downloadStatusInfo) {
                // Only five keys are refreshed per progress event; currentUrl, filePath, message
                // and errorCode keep whatever an earlier callback wrote.
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                BaseModule.add(jsonObject, "status", downloadStatusInfo.getStatus());
                BaseModule.add(jsonObject, "progress", downloadStatusInfo.getProgress());
                BaseModule.add(jsonObject, "downloadedSize", downloadStatusInfo.getDownloadedSize());
                BaseModule.add(jsonObject, "totalSize", downloadStatusInfo.getTotalSize());
                UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
            }

            @Override
            public void onPause(@NotNull DownloadStatusInfo downloadStatusInfo) {
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                BaseModule.add(jsonObject, "status", downloadStatusInfo.getStatus());
                // The broadcast goes out before the pending caller is answered, and both receive
                // the same object, including sizes and progress from earlier callbacks.
                UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                // Takes the context stored by pauseDownload or deleteDownload under this
                // download's URL; when none is stored, only the broadcast happens.
                UNBridgeContext pending = mPendingContexts.remove(url);
                if (pending != null) {
                    pending.callBackResult(jsonObject);
                }
            }

            @Override
            public void onFailed(@NotNull DownloadStatusInfo downloadStatusInfo) {
                // Unlike onPause and onCanceled, this callback answers no stored context, so a
                // pause or delete still waiting for this URL stays in mPendingContexts.
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                BaseModule.add(jsonObject, "status", downloadStatusInfo.getStatus());
                BaseModule.add(jsonObject, "message", downloadStatusInfo.getErrorMsg());
                BaseModule.add(jsonObject, "errorCode", downloadStatusInfo.getErrorCode());
                UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
            }

            @Override
            public void onCanceled(@NotNull DownloadStatusInfo downloadStatusInfo) {
                BaseModule.add(jsonObject, "code", CALLBACK_SUCCESS);
                BaseModule.add(jsonObject, "status", downloadStatusInfo.getStatus());
                UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                // Completes a waiting deleteDownload (or pauseDownload) call with the final status
                // once the service reports the cancellation.
                UNBridgeContext pending = mPendingContexts.remove(url);
                if (pending != null) {
                    pending.callBackResult(jsonObject);
                }
            }
        });

    }


    @UNBridgeMethod(callName = "pauseDownload")
    public int pauseDownload(@UNBridgeParam("URL") String url,
            @UNBridgeParam UNBridgeContext bridgeContext) {
        Log.e(TAG, "pauseDownload: " +  (bridgeContext == null));

        mBridgeContext = bridgeContext;
        // Stored before the service call, so an onPause fired while pauseDownload is still running
        // already finds the context to answer.
        mPendingContexts.put(url, bridgeContext);
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        // The service's int is returned immediately; the stored bridge context is answered later
        // from onPause.
        return service.pauseDownload(url);
    }

    @UNBridgeMethod(callName = "resumeDownload")
    public int resumeDownload(@UNBridgeParam("URL") String url) {
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        // No context is stored for resume; the engine learns of it only through the onResume
        // broadcast.
        return service.resumeDownload(url);
    }

    @UNBridgeMethod(callName = "deleteDownload")
    public int deleteDownload(@UNBridgeParam("URL") String url,
                              @UNBridgeParam UNBridgeContext bridgeContext) {
        mBridgeContext = bridgeContext;
        // Same ordering as in pauseDownload: the context must be in the map before the service can
        // report cancellation through onCanceled.
        mPendingContexts.put(url, bridgeContext);
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        return service.deleteDownload(url);
    }

    @UNBridgeMethod(callName = "queryDownloadInfo")
    public void queryDownloadInfo(@UNBridgeParam("URL") String url,
                                  @UNBridgeParam UNBridgeContext bridgeContext) {
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        // When the service has no record for the URL, the reply still carries code 0, with status
        // 0, empty strings and zero sizes.
        DownloadData data = service.queryDownloadInfo(url);
        JSONObject jb = new JSONObject();
        BaseModule.add(jb,"code",0);
        BaseModule.add(jb,"status",(data != null) ? data.getDownLoadStatus() : 0);
        BaseModule.add(jb,"message","");
        BaseModule.add(jb,"URL",(data != null) ? data.getUrlKey() : "");
        BaseModule.add(jb,"inputFileName",(data != null) ? data.getInputFileName() : "");
        BaseModule.add(jb,"downloadedSize",(data != null) ? data.getDownloadedSize() : 0L);
        BaseModule.add(jb,"totalSize",(data != null) ? data.getTotalSize() : 0L);
        bridgeContext.callBackResult(jb);
    }

    @UNBridgeMethod(callName = "setDownloadingTaskCountMax", sync = true)
    public boolean setDownloadTaskCountMax(@UNBridgeParam("maxTaskCount") int maxTaskCount) {
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        // The service's boolean is returned synchronously to the engine.
        return service.setDownlodingTaskCountMax(maxTaskCount);
    }

    @UNBridgeMethod(callName = "getDownloadingTaskCountMax", sync = true)
    public int getDownloadTaskCountMax() {
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        return service.getDownlodingTaskCountMax();
    }

    @UNBridgeMethod(callName = "setThrottleNetSpeed", sync = true)
    public void setThrottleNetSpeed(@UNBridgeParam("URL") String url,
            @UNBridgeParam("throttleNetSpeed") long throttleNetSpeed) {
        IDownloadService service = ComponentsHelper.getComponent(IDownloadService.class);
        // Applies a per-URL speed limit; nothing is reported back to the caller.
        service.setThrottleNetSpeed(url, throttleNetSpeed);
    }

}
