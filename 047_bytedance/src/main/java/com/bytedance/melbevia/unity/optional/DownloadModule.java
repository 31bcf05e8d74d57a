/*
 * Exposes the download service to the game side through bridge methods. startDownload builds a
 * DownloadConfig from a JSON config and attaches a listener that sends each reported state change
 * as a downloadResult event. pauseDownload and deleteDownload store the caller's context under the
 * URL in mPendingContexts. The matching onPause or onCanceled callback then removes that context
 * and answers it with the same payload it has just broadcast. The other methods forward straight
 * to the service, which is fetched from ComponentsHelper on each call, and either answer through a
 * context or return synchronously.
 */
package com.bytedance.melbevia.unity.optional;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.melbevia.module.download.api.DownloadConfig;
import com.bytedance.melbevia.module.download.api.DownloadData;
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo;
import com.bytedance.melbevia.module.download.api.IDownloadListener;
import com.bytedance.melbevia.module.download.api.IDownloadService;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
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


    private static final String TAG = "DownloadModule";

    private static final int CALLBACK_SUCCESS = 0;
    private static final int CALLBACK_FAILED = 1;
    private static final String DOWNLOAD_RESULT = "downloadResult";

    /**
     * Held for its current activity, which startDownload passes to the config builder.
     */
    private GameApplication mGameApplication;
    /**
     * Set only by pauseDownload and deleteDownload. The pause and cancel listeners reply through
     * the context stored per URL in mPendingContexts.
     */
    private UNBridgeContext mBridgeContext = null;

    /**
     * Keyed by the exact URL string the caller passed to pause or delete. A second call for the
     * same URL before the first callback replaces the earlier context, so only the latest caller
     * is answered. The synchronized wrapper makes each put and remove atomic.
     */
    private final Map<String, UNBridgeContext> mPendingContexts =
            Collections.synchronizedMap(new HashMap<String, UNBridgeContext>());

    /**
     * Rebuilt on each startDownload call and handed to the config builder. A later call assigns a
     * new list to the field rather than changing the previous list object.
     */
    private List<String> urlList;

    public DownloadModule(GameApplication gameApplication) {
        this.mGameApplication = gameApplication;
    }

    @UNBridgeMethod(callName = "startDownload")
    public void startDownload(@UNBridgeParam("configInfo") JSONObject configInfo) {
        Activity activity = this.mGameApplication.getCurrentActivity();
        // Registers the event name on every call, before the listener that sends it is attached.
        UNBridge.registerEvent(DOWNLOAD_RESULT);
        // Missing keys fall back to the opt defaults: empty strings for the URL, names and MD5, 0
        // for the length and speed, and false for onlyWifi.
        String url = configInfo.optString("URL");
        String fileName = configInfo.optString("fileName");
        String filePath = configInfo.optString("filePath");
        JSONArray jsonArray = configInfo.optJSONArray("urlLists");
        // A null or empty urlLists gives an empty list; otherwise blank entries are dropped, e.g.
        // ["a", "", "b"] gives [a, b].
        if (jsonArray != null && jsonArray.length() != 0) {
            urlList = new ArrayList<>(jsonArray.length());
            for (int i=0 ; i<jsonArray.length() ; i++) {
                try {
                    String currUrl = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(currUrl)){
                        urlList.add(currUrl);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else {
            urlList = new ArrayList<>();
        }
        String MD5Value = configInfo.optString("md5Value");
        long expectFileLength = configInfo.optLong("expectFileLength");
        boolean onlyWifi = configInfo.optBoolean("onlyWifi");
        long throttleNetSpeed = configInfo.optLong("throttleNetSpeed");

        DownloadConfig downloadConfig = new DownloadConfig.Builder(activity, url)
                .setFileName(fileName)
                .setFilePath(filePath)
                .setUrlList(urlList)
                .setMD5(MD5Value)
                .setExpectFileLength(expectFileLength)
                .setOnlyWifi(onlyWifi)
                .setThrottleNetSpeed(throttleNetSpeed)
                .build();

        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        // One JSONObject is shared by all callbacks of this download, so keys persist between
        // events. onProgress rewrites only five keys and leaves currentUrl, filePath, message and
        // errorCode from the last full update.
        final JSONObject jsonObject = new JSONObject();
        downloadService.startDownload(downloadConfig, new IDownloadListener() {
            @Override
            public void onSuccess(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo);
                    // Set after the common fields, so a success always reports progress 1.0 and a
                    // downloaded size equal to the total size, whatever the status info said.
                    jsonObject.put("progress", 1.0);
                    jsonObject.put("downloadedSize", downloadStatusInfo.getTotalSize());
                    UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            @Override
            public void onStart(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo);
                    UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onResume(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo);
                    UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onProgress(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    jsonObject.put("code", CALLBACK_SUCCESS);
                    jsonObject.put("status", downloadStatusInfo.getStatus());
                    jsonObject.put("progress", downloadStatusInfo.getProgress());
                    jsonObject.put("downloadedSize", downloadStatusInfo.getDownloadedSize());
                    jsonObject.put("totalSize", downloadStatusInfo.getTotalSize());
                    UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onPause(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo);
                    UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                    // The broadcast goes out first. Then the context stored by pauseDownload under
                    // the same URL string, if there is one, is removed and answered once with this
                    // payload.
                    UNBridgeContext pending = mPendingContexts.remove(url);
                    if (pending != null) {
                        pending.callBackResult(jsonObject);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onFailed(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo);
                    UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onCanceled(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo);
                    UNBridge.sendEvent(DOWNLOAD_RESULT, jsonObject);
                    // Answers a pending deleteDownload the same way. The lookup uses the URL from
                    // this start config, so a delete made with a different string for the same
                    // download gets no reply.
                    UNBridgeContext pending = mPendingContexts.remove(url);
                    if (pending != null) {
                        pending.callBackResult(jsonObject);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the fields shared by most events and does nothing if either argument is null. code is
     * always CALLBACK_SUCCESS, even when called from onFailed; a failure shows only through
     * status, errorCode and message.
     */
    private void addCommonParams(JSONObject jsonObject, DownloadStatusInfo downloadStatusInfo) throws JSONException {
        if(jsonObject == null || downloadStatusInfo == null){
            return;
        }
        jsonObject.put("code", CALLBACK_SUCCESS);
        jsonObject.put("status", downloadStatusInfo.getStatus());
        jsonObject.put("progress", downloadStatusInfo.getProgress());
        jsonObject.put("currentUrl", downloadStatusInfo.getCurrentUrl());
        jsonObject.put("filePath", downloadStatusInfo.getFilePath());
        jsonObject.put("message", downloadStatusInfo.getErrorMsg());
        jsonObject.put("errorCode", downloadStatusInfo.getErrorCode());
        jsonObject.put("downloadedSize", downloadStatusInfo.getDownloadedSize());
        jsonObject.put("totalSize", downloadStatusInfo.getTotalSize());
    }


    @UNBridgeMethod(callName = "pauseDownload")
    public void pauseDownload(@UNBridgeParam("URL") String URL, @UNBridgeParam UNBridgeContext bridgeContext) {
        // Logs whether the bridge passed a null context.
        Log.e(TAG, "pauseDownload: " + (bridgeContext == null));
        mBridgeContext = bridgeContext;
        // Stored before the service call, so the context is already in place if onPause runs while
        // pauseDownload is still executing.
        mPendingContexts.put(URL, bridgeContext);
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.pauseDownload(URL);
    }

    @UNBridgeMethod(callName = "resumeDownload")
    public void resumeDownload(@UNBridgeParam("URL") String configInfo) {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.resumeDownload(configInfo);
    }

    @UNBridgeMethod(callName = "deleteDownload")
    public void deleteDownload(@UNBridgeParam("URL") String url, @UNBridgeParam UNBridgeContext bridgeContext) {
        mBridgeContext = bridgeContext;
        // Same pattern as pauseDownload; the reply is sent from onCanceled when the service
        // reports the cancellation.
        mPendingContexts.put(url, bridgeContext);
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.deleteDownload(url);
    }

    @UNBridgeMethod(callName = "queryDownloadInfo")
    public void queryDownloadInfo(@UNBridgeParam("URL") String configInfo, @UNBridgeParam UNBridgeContext bridgeContext) {
        // When the service has no record for the URL, the reply still carries code 0, with status
        // 0, empty strings and zero sizes. Any exception, including one from a null bridgeContext,
        // is caught and printed, and the caller then gets no reply.
        try {
            IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
            DownloadData result = downloadService.queryDownloadInfo(configInfo);
            JSONObject jb = new JSONObject();
            jb.put("code", CALLBACK_SUCCESS);
            jb.put("status", result != null ? result.getDownLoadStatus() : 0);
            jb.put("message", "");
            jb.put("URL", result != null ? result.getUrlKey() : "");
            jb.put("inputFileName", result != null ? result.getInputFileName() : "");
            jb.put("downloadedSize", result != null ? result.getDownloadedSize() : 0L);
            jb.put("totalSize", result != null ? result.getTotalSize() : 0L);
            bridgeContext.callBackResult(jb);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Synchronous; the bridge name differs from the Java name, and the boolean from the service is
     * returned unchanged.
     */
    @UNBridgeMethod(sync = true, callName = "setDownloadingTaskCountMax")
    public boolean setDownloadTaskCountMax(@UNBridgeParam("maxTaskCount") int maxDownloadPoolSize) {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        return downloadService.setDownlodingTaskCountMax(maxDownloadPoolSize);
    }


    @UNBridgeMethod(sync = true,callName = "getDownloadingTaskCountMax")
    public int getDownloadTaskCountMax(){
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        return downloadService.getDownlodingTaskCountMax();
    }

    /**
     * Synchronous and per URL; it returns nothing.
     */
    @UNBridgeMethod(sync = true, callName = "setThrottleNetSpeed")
    public void setThrottleNetSpeed(@UNBridgeParam("URL") String URL,
                                    @UNBridgeParam("throttleNetSpeed") long throttleNetSpeed) {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.setThrottleNetSpeed(URL, throttleNetSpeed);
    }
}
