/*
 * Connects a download service to the UNBridge layer. obtainDownloadTask builds a DownloadConfig
 * from a JSON object, asks IDownloadService for a task and stores it in mDownloadTaskMap under its
 * id as a string, so it must run before any other per-task call. Most per-task methods look that
 * id up and, for an unknown id, log an error and return without acting; queryDownloadInfo instead
 * returns an empty JSON object. subscribe relays the task's listener callbacks as
 * "downloader_event" events. Their payload is built by addCommonParams, which also shapes the
 * synchronous queryDownloadInfo result. The two task-count methods act on the whole service rather
 * than on one task.
 */
package com.bytedance.melbevia.unity.optional;

import android.text.TextUtils;

import com.bytedance.melbevia.module.download.api.DownloadConfig;
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo;
import com.bytedance.melbevia.module.download.api.IDownloadListener;
import com.bytedance.melbevia.module.download.api.IDownloadService;
import com.bytedance.melbevia.module.download.api.IDownloadTask;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadModule implements BaseModule {

    private static final String TAG = "DownloadModule";
    /**
     * Supplies the current activity that each DownloadConfig is built with.
     */
    private GameApplication mGameApplication;

    /**
     * One event name is shared by all tasks, so receivers tell tasks and callbacks apart by the
     * taskId and eventName fields in the payload.
     */
    private static final String DOWNLOADER_EVENT = "downloader_event";

    // key是 taskId
    private Map<String, IDownloadTask> mDownloadTaskMap = new ConcurrentHashMap<>();

    public DownloadModule(GameApplication activity) {
        mGameApplication = activity;
    }

    /**
     * 创建一个下载任务
     * @param configInfo sdk config info
     * @return 对应 taskId
     */
    @UNBridgeMethod(callName = "downloader_obtainDownloadTask", sync = true)
    public String obtainDownloadTask(@UNBridgeParam("configInfo") JSONObject configInfo) {
        // Missing keys fall back to the org.json defaults: empty string for text, 0 for numbers
        // and false for booleans. These values go into the builder as they are.
        String url = configInfo.optString("URL");
        String fileName = configInfo.optString("fileName");
        String filePath = configInfo.optString("filePath");
        List<String> urlList = null;
        try {
            // urlLists arrives as a string holding a JSON array, not as an array; for example
            // "[\"a\",\"\",\"b\"]" yields the list [a, b] because empty entries are skipped below.
            String urlLists = configInfo.optString("urlLists");
            if (!TextUtils.isEmpty(urlLists)) {
                JSONArray jsonUrlArray = new JSONArray(urlLists);
                // An empty array leaves urlList null rather than an empty list.
                if (jsonUrlArray.length() != 0) {
                    urlList = new ArrayList<>(jsonUrlArray.length());
                    for (int i = 0; i < jsonUrlArray.length(); i++) {
                        String currUrl = jsonUrlArray.optString(i);
                        if (TextUtils.isEmpty(currUrl)) {
                            continue;
                        }
                        urlList.add(currUrl);
                    }
                }
            }
        } catch (Throwable e) {
            // A malformed urlLists string is only printed; urlList stays null and the task is
            // still created from the single URL.
            e.printStackTrace();
        }
        String md5Value = configInfo.optString("md5Value");
        long expectFileLength = configInfo.optLong("expectFileLength");
        boolean preCheckFileLength = configInfo.optBoolean("preCheckFileLength");
        boolean onlyWifi = configInfo.optBoolean("onlyWifi");
        long throttleNetSpeed = configInfo.optLong("throttleNetSpeed");
        String taskKey = configInfo.optString("taskKey");
        // getCurrentActivity is read on each call, so a task gets whichever activity is current
        // when it is created.
        DownloadConfig downloadConfig = new DownloadConfig.Builder(mGameApplication.getCurrentActivity(), url)
                .setFileName(fileName)
                .setFilePath(filePath)
                .setUrlList(urlList)
                .setMD5(md5Value)
                .setExpectFileLength(expectFileLength)
                .setPreCheckFileLength(preCheckFileLength)
                .setOnlyWifi(onlyWifi)
                .setThrottleNetSpeed(throttleNetSpeed)
                .setTaskKey(taskKey)
                .build();
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        IDownloadTask downloadTask = downloadService.obtainDownloadTask(downloadConfig);
        // The numeric task id is turned into a string because the bridge methods and the map key
        // by string. If the service returns a task whose id is already stored, put replaces the
        // earlier entry. Entries are only added here, and no method in this class removes them.
        String taskId = String.valueOf(downloadTask.getId());
        mDownloadTaskMap.put(taskId, downloadTask);
        return taskId;
    }

    /**
     * 为指定的 taskId 订阅下载事件
     * @param taskId 任务 id
     */
    @UNBridgeMethod(callName = "downloader_subscribe")
    public void subscribe(@UNBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, TAG + ": subscribe failed, downloadTask is null");
            return;
        }

        // The event name is registered before the listener is attached, so it is in place before
        // any callback calls sendEvent with it.
        UNBridge.registerEvent(DOWNLOADER_EVENT);

        // One JSONObject is made per subscribe call and reused by every callback of this listener:
        // each event overwrites the same keys and sends the same instance. If a callback's status
        // is null, addCommonParams adds nothing and the object sent still holds the previous
        // event's fields.
        JSONObject jsonObject = new JSONObject();

        downloadTask.subscribe(new IDownloadListener() {
            @Override
            public void onSuccess(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onSuccess");
                    // These are written after addCommonParams so they replace the reported values:
                    // a success always reports progress 1.0 and a downloaded size equal to
                    // totalSize.
                    jsonObject.put("progress", 1.0);
                    jsonObject.put("downloadedSize", downloadStatusInfo.getTotalSize());
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable throwable) {
                    // A failure while building or sending the event is printed and swallowed, so
                    // it never leaves this callback.
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onStart(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onStart");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onProgress(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onProgress");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onPause(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onPause");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailed(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    // For a failure, receivers read the code, message and detailErrorInfo fields
                    // that addCommonParams fills from the status.
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onFailed");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onDelete(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    // The task stays in mDownloadTaskMap after this event, and the same taskId
                    // still resolves to it.
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onDelete");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消指定 taskId 任务的下载事件订阅
     * @param taskId 任务 id
     */
    @UNBridgeMethod(callName = "downloader_unSubscribe")
    public void unSubscribe(@UNBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, TAG + ": unSubscribe failed, downloadTask is null");
            return;
        }
        // Only the task is told; the event name registered by subscribe is left registered here.
        downloadTask.unSubscribe();
    }

    /**
     * 开始下载指定 taskId 的任务
     * @param taskId 任务 id
     */
    @UNBridgeMethod(callName = "downloader_start")
    public void startDownload(@UNBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, TAG + ": startDownload failed, downloadTask is null");
            return;
        }
        // Nothing checks that subscribe came first; without it, no downloader_event is sent for
        // this task.
        downloadTask.start();
    }

    /**
     * 暂停指定 taskId 的任务
     * @param taskId 任务 id
     */
    @UNBridgeMethod(callName = "downloader_pause")
    public void pauseDownload(@UNBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, TAG + ": pauseDownload failed, downloadTask is null");
            return;
        }
        downloadTask.pause();
    }

    /**
     * 删除指定 taskId 的任务
     * @param taskId 任务 id
     */
    @UNBridgeMethod(callName = "downloader_delete")
    public void deleteDownload(@UNBridgeParam("taskId") String taskId,
                               @UNBridgeParam("deleteFile") boolean deleteFile) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, TAG + ": deleteDownload failed, downloadTask is null");
            return;
        }
        // deleteFile is passed through to the task. The map entry is kept, so later calls with
        // this taskId still find the task object.
        downloadTask.delete(deleteFile);
    }

    @UNBridgeMethod(callName = "downloader_queryDownloadInfo", sync = true)
    public String queryDownloadInfo(@UNBridgeParam("taskId") String taskId) {
        // For an unknown taskId, or when the task returns no status, addCommonParams returns early
        // and the result is the string "{}". A known task gives the common payload with eventName
        // "onQuery".
        JSONObject downloadStatusInfoJson = new JSONObject();
        try {
            IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
            DownloadStatusInfo downloadStatusInfo = null;
            if (downloadTask != null) {
                downloadStatusInfo = downloadTask.queryDownloadInfo();
            }
            addCommonParams(downloadStatusInfoJson, downloadStatusInfo, taskId, "onQuery");
        } catch (Throwable e) {
            // A JSONException partway through leaves the keys already written, so the returned
            // string may hold only part of the payload.
            e.printStackTrace();
        }
        return downloadStatusInfoJson.toString();
    }

    /**
     * 设置正在下载的最大任务数
     * @param maxTaskCount 任务个数
     */
    @UNBridgeMethod(callName = "downloader_setDownloadingTaskCountMax")
    public void setDownloadTaskCountMax(@UNBridgeParam("maxTaskCount") int maxTaskCount) {
        // The limit belongs to the service as a whole, so no taskId is taken and the map is not
        // consulted.
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.setDownlodingTaskCountMax(maxTaskCount);
    }

    /**
     * 获取正在下载的最大任务数
     */
    @UNBridgeMethod(callName = "downloader_getDownloadingTaskCountMax", sync = true)
    public int getDownloadTaskCountMax() {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        return downloadService.getDownlodingTaskCountMax();
    }

    /**
     * 设置下载的最大网速
     * @param taskId 对应任务 id
     * @param throttleNetSpeed 网速限制
     */
    @UNBridgeMethod(callName = "downloader_setThrottleNetSpeed")
    public void setThrottleNetSpeed(@UNBridgeParam("taskId") String taskId,
                                    @UNBridgeParam("throttleNetSpeed") long throttleNetSpeed) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, TAG + ": setThrottleNetSpeed failed, downloadTask is null");
            return;
        }
        // Changes the limit on an existing task; the value set at creation came from
        // throttleNetSpeed in the config JSON.
        downloadTask.setThrottleNetSpeed(throttleNetSpeed);
    }

    /**
     * Writes the fields shared by all event payloads into the given object, overwriting any keys
     * already present. It returns with nothing added when the object or the status is null, and
     * queryDownloadInfo relies on this for unknown tasks. taskId and eventName come from the
     * caller, not from the status. The extra error code and message are nested under
     * detailErrorInfo in a new object each time. A JSONException from put goes to the caller, and
     * every caller catches it.
     */
    private void addCommonParams(JSONObject jsonObject,
                                 DownloadStatusInfo downloadStatusInfo,
                                 String taskId,
                                 String eventName) throws JSONException {
        if (jsonObject == null || downloadStatusInfo == null) {
            return;
        }

        jsonObject.put("url", downloadStatusInfo.getUrl());
        jsonObject.put("currentUrl", downloadStatusInfo.getCurrentUrl());
        jsonObject.put("statusCode", downloadStatusInfo.getStatus());
        jsonObject.put("code", downloadStatusInfo.getErrorCode());
        jsonObject.put("message", downloadStatusInfo.getErrorMsg());
        jsonObject.put("downloadedFilePath", downloadStatusInfo.getFilePath());
        jsonObject.put("inputFileName", downloadStatusInfo.getFileName());
        jsonObject.put("downloadedSize", downloadStatusInfo.getDownloadedSize());
        jsonObject.put("totalSize", downloadStatusInfo.getTotalSize());
        jsonObject.put("progress", downloadStatusInfo.getProgress());
        jsonObject.put("taskId", taskId);
        jsonObject.put("eventName", eventName);

        JSONObject detailErrorInfo = new JSONObject();
        detailErrorInfo.put("errorCode", downloadStatusInfo.getExtraErrorCode());
        detailErrorInfo.put("errorMsg", downloadStatusInfo.getExtraErrorMsg());
        jsonObject.put("detailErrorInfo", detailErrorInfo);
    }
}
