/*
 * Exposes a download service to the game side through bridge-annotated methods. startDownload
 * reads a JSON config, builds a DownloadConfig and registers one listener per call. That
 * listener's start callback broadcasts the "downloadResult" event. Its pause and delete callbacks
 * instead answer through whichever bridge context pauseDownload or deleteDownload stored last in
 * mBridgeContext. resumeDownload, queryDownloadInfo and the two task-count methods call the
 * service directly, fetching it from ComponentsHelper on every call; the task-count methods run
 * synchronously and return their value.
 */
package com.bytedance.melbevia.unity.optional;

import android.app.Activity;
import android.util.Log;

import com.bytedance.melbevia.module.download.api.DownloadConfig;
import com.bytedance.melbevia.module.download.api.DownloadData;
import com.bytedance.melbevia.module.download.api.DownloadResult;
import com.bytedance.melbevia.module.download.api.IDownloadListener;
import com.bytedance.melbevia.module.download.api.IDownloadService;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadModule implements BaseModule {
    private static final String TAG = "DownloadModule";
    private GameApplication mGameApplication;

    /**
     * Replaced on every startDownload call and handed to the config builder; after the first start
     * it is either the parsed list or a zero-length array, never null.
     */
    private String[] urlList = null;
    private static final String DOWNLOAD_RESULT = "downloadResult";
    private static final int DOWNLOAD_CODE_DELETE = 5;
    private static final int CALLBACK_SUCCESS = 0;
    private static final int CALLBACK_FAILED = 1;
    /**
     * Written by pauseDownload and deleteDownload and read by the listener's pause and delete
     * callbacks, so a callback replies to whichever of those calls ran most recently.
     */
    private UNBridgeContext mBridgeContext = null;

    public DownloadModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    @UNBridgeMethod(callName = "startDownload")
    public void startDownload(@UNBridgeParam("configInfo") JSONObject configInfo) {

        Activity activity = mGameApplication.getCurrentActivity();
        // Registers the event name that the start callback below sends on.
        UNBridge.registerEvent(DOWNLOAD_RESULT);

        // optString yields an empty string for a missing key, so an absent URL, file name, path or
        // MD5 reaches the builder as "" rather than null.
        String url = configInfo.optString("URL");
        String fileName = configInfo.optString("fileName");
        String filePath = configInfo.optString("filePath");

        JSONArray jsonArray = configInfo.optJSONArray("urlLists");
        // A missing or empty "urlLists" gives a zero-length array. An element that getString
        // rejects is logged, and its slot stays null while the loop continues.
        if (jsonArray != null && jsonArray.length() != 0) {
            urlList = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    urlList[i] = jsonArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            urlList = new String[0];
        }

        String md5Value = configInfo.optString("md5Value");

//param to req
        DownloadConfig downloadConfig = new DownloadConfig.Builder(activity,url)
                .setFileName(fileName)
                .setFilePath(filePath)
                .setUrlList(urlList)
                .setMD5(md5Value)
                .build();
        // The service is looked up on each call; this listener is the only route by which pause
        // and delete outcomes come back to the game side.
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.startDownload(downloadConfig, new IDownloadListener() {
            @Override
            public void onStartDownload(@NotNull DownloadResult downloadResult) {
                Log.e(TAG, "onStartDownload: "+downloadResult.toString() );
                JSONObject data = new JSONObject();
                // Start notifications always report code 0, whatever the status, and carry the
                // result's status, progress, current URL, path and error text as the event
                // payload.
                BaseModule.add(data, "code", CALLBACK_SUCCESS); //0
                BaseModule.add(data, "status", downloadResult.getStatus());
                BaseModule.add(data, "progress", downloadResult.getProgress());
                BaseModule.add(data, "currentUrl", downloadResult.getCurrentUrl());
                BaseModule.add(data, "filePath", downloadResult.getFilePath());
                BaseModule.add(data, "message", downloadResult.getErrorMsg());

                UNBridge.sendEvent(DOWNLOAD_RESULT, data);
            }

            @Override
            public void onPauseDownload(@NotNull DownloadResult downloadResult) {
                // A null status gives 1 and so CALLBACK_FAILED; any non-null status gives 4 and so
                // CALLBACK_SUCCESS (0). For example, a paused result with a status yields
                // {"code":0,"message":""}.
                int code = downloadResult.getStatus() == null ? 1 : 4;
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", code == 4 ? CALLBACK_SUCCESS : CALLBACK_FAILED);
                BaseModule.add(data, "message", "");
                Log.e(TAG, "onPauseDownload: "+(mBridgeContext == null) );
                // Replies to the context stored by the latest pauseDownload or deleteDownload
                // call, not to the caller of startDownload.
                mBridgeContext.callBackResult(data);

            }

            // Resume notifications send nothing back to the game side.
            @Override
            public void onResumeDownload(@NotNull DownloadResult downloadResult) {
            }

            @Override
            public void onDeleteDownload(@NotNull DownloadResult downloadResult) {
                JSONObject data = new JSONObject();
                BaseModule.add(data, "code", CALLBACK_SUCCESS);
                BaseModule.add(data, "status", downloadResult.getStatus());
                BaseModule.add(data, "progress", downloadResult.getProgress());
                BaseModule.add(data,"currentUrl", downloadResult.getCurrentUrl());
                BaseModule.add(data, "filePath", downloadResult.getFilePath());
                BaseModule.add(data, "message", downloadResult.getErrorMsg());

                // Unlike the start callback's broadcast, the delete result goes only to the stored
                // caller, with the same fields as a start notification.
                mBridgeContext.callBackResult(data);
            }

        });
    }


    @UNBridgeMethod(callName = "pauseDownload")
    public void pauseDownload(@UNBridgeParam("URL") String URL, @UNBridgeParam UNBridgeContext bridgeContext) {
        Log.e(TAG, "pauseDownload: "+(bridgeContext == null) );
        // Stored so the listener's pause callback can answer this caller; the reply arrives later
        // through that callback, not from this method.
        mBridgeContext = bridgeContext;
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.pauseDownload(URL);
    }

    @UNBridgeMethod(callName = "resumeDownload")
    public void resumeDownload(@UNBridgeParam("URL") String URL ) {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.resumeDownload(URL);
    }


    @UNBridgeMethod(callName =  "deleteDownload")
    public void deleteDownload(@UNBridgeParam("URL") String url, @UNBridgeParam UNBridgeContext bridgeContext) {
        // As with pause, the delete callback answers through this stored context.
        mBridgeContext = bridgeContext;
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.deleteDownload(url);
    }

    @UNBridgeMethod(callName = "queryDownloadInfo")
    public void queryDownloadInfo(@UNBridgeParam("URL") String url, @UNBridgeParam UNBridgeContext bridgeContext) {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        DownloadData downloadData = downloadService.queryDownloadInfo(url);
        JSONObject data = new JSONObject();
        BaseModule.add(data, "code", CALLBACK_SUCCESS);
        // When the service has no record for the URL, the reply still reports code 0, with status
        // 5, empty URL and file name, and zero sizes.
        BaseModule.add(data,"status", downloadData != null ? downloadData.getDownLoadStatus() : 5);
        BaseModule.add(data,"message", "");
        BaseModule.add(data, "URL", downloadData != null ? downloadData.getUrlKey() : "");
        BaseModule.add(data,"inputFileName", downloadData != null ? downloadData.getInputFileName()  : "");
        // Both sizes are boxed as Long, with 0 when there is no record.
        BaseModule.add(data, "downloadedSize", Long.valueOf(downloadData != null ? downloadData.getDownloadedSize() : 0L));
        BaseModule.add(data, "totalSize", Long.valueOf(downloadData != null ? downloadData.getTotalSize() : 0L));
        bridgeContext.callBackResult(data);
    }

    /**
     * Runs synchronously and returns the service's boolean as is.
     */
    @UNBridgeMethod(callName = "setDownloadingTaskCountMax", sync = true)
    public boolean setDownloadTaskCountMax(@UNBridgeParam("maxTaskCount") int max) {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        return downloadService.setDownlodingTaskCountMax(max);
    }

    /**
     * Runs synchronously and returns the service's current limit.
     */
    @UNBridgeMethod(callName =  "getDownloadingTaskCountMax", sync = true)
    public int getDownloadTaskCountMax() {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class) ;
        return downloadService.getDownlodingTaskCountMax();
    }
}
