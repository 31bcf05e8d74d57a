/*
 * Exposes a download service to the bridge: each annotated method is invoked by its call name, and
 * the sync ones hand a value straight back to the caller. The obtain methods build a config from
 * JSON, ask the service for a task and store it under the task's id in one of two maps. Every
 * later call passes that id back and is routed to the single-task map first, then to the
 * multi-task map. Subscribing attaches a listener that turns each status callback into a JSON
 * event sent on this module's tunnel, so a task must be obtained, then subscribed, before any
 * event can arrive.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.text.TextUtils;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.module.download.api.DownloadConfig;
import com.bytedance.melbevia.module.download.api.DownloadMultiConfig;
import com.bytedance.melbevia.module.download.api.DownloadMultiStatusInfo;
import com.bytedance.melbevia.module.download.api.DownloadStatusInfo;
import com.bytedance.melbevia.module.download.api.IDownloadListener;
import com.bytedance.melbevia.module.download.api.IDownloadMultiListener;
import com.bytedance.melbevia.module.download.api.IDownloadMultiTask;
import com.bytedance.melbevia.module.download.api.IDownloadService;
import com.bytedance.melbevia.module.download.api.IDownloadTask;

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
     * Event names for the bridge: single-style listeners send under the first, multi listeners
     * under the second, and each subscribe method registers its name before attaching a listener.
     */
    private static final String DOWNLOADER_EVENT = "downloader_event";
    private static final String DOWNLOADER_MULTI_EVENT = "downloader_multiEvent";

    /**
     * Tasks from obtainDownloadTask, keyed by the service's id; ConcurrentHashMap allows lookups
     * and removals from different threads without outer locking, but get or put with a null id
     * throws NullPointerException.
     */
    private Map<String, IDownloadTask> mDownloadTaskMap = new ConcurrentHashMap<>();
    /**
     * Multi tasks from obtainDownloadMultiTask, keyed the same way; an id is looked up here only
     * after the single map misses, so an id present in both maps always resolves to the single
     * task.
     */
    private Map<String, IDownloadMultiTask> mDownloadMultiTaskMap = new ConcurrentHashMap<>();
    /**
     * Bridge channel passed to every registerEvent and sendEvent call and reported by
     * getBridgeTunnel.
     */
    private String mTunnel;
    /**
     * Supplies the current activity that every parsed DownloadConfig is built with.
     */
    private IApplicationProvider mGameApplication;

    public DownloadModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.mGameApplication = application;
    }

    @GBridgeMethod(sync = true, callName = "downloader_obtainDownloadTask")
    public String obtainDownloadTask(@GBridgeParam("configInfo") JSONObject configInfo) {

        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        // A null configInfo makes parseDownloadConfig return null, and that null is handed to the
        // service unchanged.
        IDownloadTask downloadTask = downloadService.obtainDownloadTask(parseDownloadConfig(configInfo));

        String taskId = downloadTask.getId();
        // If the service returns an id already stored, put replaces the earlier task, and later
        // calls with that id reach only the new one.
        mDownloadTaskMap.put(taskId, downloadTask);
        return taskId;
    }

    @GBridgeMethod(sync = true, callName = "downloader_obtainDownloadMultiTask")
    public String obtainDownloadMultiTask(@GBridgeParam("multiConfig") JSONObject multiConfig) {

        // Collects one config per usable entry; for example, three entries where one lacks
        // "configInfo" yield a list of two, and an empty "configInfos" array yields an empty list
        // that still builds a multi task.
        List<DownloadConfig> downloadConfigs = new ArrayList<>();

        try {
            // A missing "configInfos" gives a null array. Its length() call then throws, and the
            // catch returns null without building a multi task.
            JSONArray jsonArray = multiConfig.optJSONArray("configInfos");
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws on an element that is not an object. That ends the loop,
                // and no multi task is built.
                JSONObject json = jsonArray.getJSONObject(i);
                if (json == null) {
                    continue;
                }
                // An entry whose "configInfo" is missing or not an object gives a null config,
                // which is skipped rather than failing the whole batch.
                DownloadConfig downloadConfig = parseDownloadConfig(json.optJSONObject("configInfo"));
                if (downloadConfig != null) {
                    downloadConfigs.add(downloadConfig);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Returning null tells the bridge caller no multi task id exists; nothing was stored
            // in the map.
            return null;
        }

        // Missing keys fall back to the org.json defaults: false for both booleans and an empty
        // string for the notification name.
        boolean showNotification = multiConfig.optBoolean("showNotification");
        boolean autoResume = multiConfig.optBoolean("autoResume");
        String notificationName = multiConfig.optString("notificationName");

        DownloadMultiConfig downloadMultiConfig = new DownloadMultiConfig.Builder(downloadConfigs)
                .showNotification(showNotification)
                .notificationName(notificationName)
                .autoResume(autoResume)
                .build();

        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        IDownloadMultiTask downloadMultiTask = downloadService.obtainDownloadMultiTask(downloadMultiConfig);

        // The multi task's id shares the id space of the single tasks only through the lookup
        // order in the routing methods, so it is what the caller must pass back to multiSubscribe
        // and the query method.
        String taskId = downloadMultiTask.getId();
        mDownloadMultiTaskMap.put(taskId, downloadMultiTask);
        return taskId;
    }


    /**
     * Turns one JSON config into a DownloadConfig, returning null only when configInfo is null;
     * missing fields take org.json defaults, so strings become "", longs 0 and booleans false.
     */
    private DownloadConfig parseDownloadConfig(JSONObject configInfo) {
        if (configInfo == null) {
            return null;
        }

        String url = configInfo.optString("URL");
        String fileName = configInfo.optString("fileName");
        String filePath = configInfo.optString("filePath");
        List<String> urlList = null;
        try {
            // optString also accepts a real JSON array here, since it returns the array's text,
            // which parses back the same; a string holding array text works too.
            String urlListStr = configInfo.optString("urlLists");
            if (!TextUtils.isEmpty(urlListStr)) {
                // A malformed string throws here, before any list is made, so the catch leaves
                // urlList null and the rest of the config is still built.
                JSONArray jsonArray = new JSONArray(urlListStr);
                // An empty array also leaves urlList null rather than an empty list.
                if(jsonArray.length() != 0) {
                    urlList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String currUrl = jsonArray.optString(i);
                        // Empty or null elements are dropped; for example, the array ["a", "",
                        // "b"] gives a list of two URLs, "a" and "b".
                        if (!TextUtils.isEmpty(currUrl)) {
                            urlList.add(currUrl);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String MD5 = configInfo.optString("md5Value");
        long expectFileLength = configInfo.optLong("expectFileLength");
        boolean preCheckFileLength = configInfo.optBoolean("preCheckFileLength");
        boolean onlyWifi = configInfo.optBoolean("onlyWifi");
        long throttleNetSpeed = configInfo.optLong("throttleNetSpeed");
        String taskKey = configInfo.optString("taskKey");
        // Unlike the other numbers, retryCount defaults to -1 when the key is absent, so the
        // builder receives -1 rather than 0.
        int retryCount = configInfo.optInt("retryCount", -1);
        boolean autoResume = configInfo.optBoolean("autoResume");

        // The activity is read at parse time, so configs built while no activity is current get
        // whatever the provider returns then.
        DownloadConfig downloadConfig = new DownloadConfig.Builder(mGameApplication.getCurrentActivity(), url)
                .setFileName(fileName)
                .setFilePath(filePath)
                .setUrlList(urlList)
                .setMD5(MD5)
                .setExpectFileLength(expectFileLength)
                .setPreCheckFileLength(preCheckFileLength)
                .setOnlyWifi(onlyWifi)
                .setThrottleNetSpeed(throttleNetSpeed)
                .setTaskKey(taskKey)
                .setRetryCount(retryCount)
                .setAutoResume(autoResume)
                .build();

        return downloadConfig;
    }

    /**
     * Attaches the single-style listener; for a multi task this makes it report through
     * DOWNLOADER_EVENT with single status fields, separate from multiSubscribe.
     */
    @GBridgeMethod(callName = "downloader_subscribe")
    public void subscribe(@GBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask != null) {
            // The event name is registered on the tunnel before the listener exists, so the first
            // callback already has a registered event to be sent under.
            GBridgeManager.registerEvent(mTunnel, DOWNLOADER_EVENT);
            downloadTask.subscribe(new DownloadListenerImpl(taskId));
            // Returning here keeps a single task from also being looked up in the multi map.
            return;
        }

        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            GBridgeManager.registerEvent(mTunnel, DOWNLOADER_EVENT);
            // Both maps miss for an unknown or deleted id, and the call then does nothing.
            downloadMultiTask.subscribe(new DownloadListenerImpl(taskId));
        }
    }

    /**
     * Only multi tasks are looked up, so an id from obtainDownloadTask is ignored; a multi task
     * may hold this listener and the single-style one at once.
     */
    @GBridgeMethod(callName = "downloader_multiSubscribe")
    public void multiSubscribe(@GBridgeParam("taskId") String taskId) {
        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            GBridgeManager.registerEvent(mTunnel, DOWNLOADER_MULTI_EVENT);
            downloadMultiTask.subscribeMulti(new DownloadMultiListenerImpl(taskId));
        }
    }

    /**
     * Detaches the listener but leaves the task in its map, so it can be started, queried or
     * subscribed again with the same id.
     */
    @GBridgeMethod(callName = "downloader_unSubscribe")
    public void unSubscribe(@GBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask != null) {
            downloadTask.unSubscribe();
            return;
        }

        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            downloadMultiTask.unSubscribe();
        }
    }

    /**
     * Detaches only the multi listener; one attached through subscribe stays until unSubscribe is
     * called.
     */
    @GBridgeMethod(callName = "downloader_multiUnSubscribe")
    public void multiUnSubscribe(@GBridgeParam("taskId") String taskId) {
        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            downloadMultiTask.unSubscribeMulti();
        }
    }

    /**
     * An unknown id is ignored silently, so the caller gets no sign that the task was not found.
     */
    @GBridgeMethod(callName = "downloader_start")
    public void startDownload(@GBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask != null) {
            downloadTask.start();
            return;
        }

        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            downloadMultiTask.start();
        }
    }

    @GBridgeMethod(callName = "downloader_pause")
    public void pauseDownload(@GBridgeParam("taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask != null) {
            downloadTask.pause();
            return;
        }

        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            downloadMultiTask.pause();
        }
    }

    @GBridgeMethod(callName = "downloader_delete")
    public void deleteDownload(@GBridgeParam("taskId") String taskId, @GBridgeParam("deleteFile") boolean deleteFile) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask != null) {
            downloadTask.delete(deleteFile);
            // Removing the entry after delete makes any later call with this id a no-op and lets a
            // new task reuse the id.
            mDownloadTaskMap.remove(taskId);
            return;
        }

        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            downloadMultiTask.delete(deleteFile);
            mDownloadMultiTaskMap.remove(taskId);
        }
    }

    /**
     * Only the single map is consulted, so a multi task id or an unknown id returns "{}" because
     * addCommonParams skips a null status.
     */
    @GBridgeMethod(sync = true, callName = "downloader_queryDownloadInfo")
    public String queryDownloadInfo(@GBridgeParam("taskId") String taskId) {
        JSONObject resultObject = new JSONObject();
        DownloadStatusInfo downloadStatusInfo = null;
        try {
            IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
            if (downloadTask != null) {
                downloadStatusInfo = downloadTask.queryDownloadInfo();
            }
            // If a put throws partway, the catch returns the fields added so far rather than an
            // error.
            addCommonParams(resultObject, downloadStatusInfo, taskId, "onQuery");

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return resultObject.toString();
    }

    /**
     * Mirrors queryDownloadInfo for multi tasks; a single task id yields "{}".
     */
    @GBridgeMethod(sync = true, callName = "downloader_queryDownloadMultiInfo")
    public String queryDownloadMultiInfo(@GBridgeParam("taskId") String taskId) {
        JSONObject resultObject = new JSONObject();
        DownloadMultiStatusInfo downloadMultiStatusInfo = null;
        try {
            IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
            if (downloadMultiTask != null) {
                downloadMultiStatusInfo = downloadMultiTask.queryDownloadInfo();
            }
            addMultiParams(resultObject, downloadMultiStatusInfo, taskId, "onMultiQuery");

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return resultObject.toString();
    }

    @GBridgeMethod(callName = "downloader_setDownloadingTaskCountMax")
    public void setDownloadTaskCountMax(@GBridgeParam("maxTaskCount") int count) {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        downloadService.setDownlodingTaskCountMax(count);
    }

    @GBridgeMethod(sync = true, callName = "downloader_getDownloadingTaskCountMax")
    public int getDownloadTaskCountMax() {
        IDownloadService downloadService = ComponentsHelper.getComponent(IDownloadService.class);
        return downloadService.getDownlodingTaskCountMax();
    }

    @GBridgeMethod(callName = "downloader_setThrottleNetSpeed")
    public void setThrottleNetSpeed(@GBridgeParam("taskId") String taskId, @GBridgeParam("throttleNetSpeed") long speed) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask != null) {
            downloadTask.setThrottleNetSpeed(speed);
            return;
        }

        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            downloadMultiTask.setThrottleNetSpeed(speed);
        }
    }

    @GBridgeMethod(callName = "downloader_setOnlyWifi")
    public void setOnlyWifi(@GBridgeParam("taskId") String taskId, @GBridgeParam("onlyWifi") boolean onlyWifi) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask != null) {
            downloadTask.setOnlyWifi(onlyWifi);
            return;
        }

        IDownloadMultiTask downloadMultiTask = mDownloadMultiTaskMap.get(taskId);
        if (downloadMultiTask != null) {
            downloadMultiTask.setOnlyWifi(onlyWifi);
        }
    }


    /**
     * Listener bound to the bridge id given at subscribe time, so every event it sends carries
     * that id.
     */
    class DownloadListenerImpl implements IDownloadListener {

        String taskId;

        DownloadListenerImpl(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onSuccess(@NotNull DownloadStatusInfo downloadStatusInfo) {
            // Each callback catches everything, so a JSON or send failure is printed and never
            // thrown back into the download service.
            try {
                JSONObject resultObject = new JSONObject();
                addCommonParams(resultObject, downloadStatusInfo, taskId, "onSuccess");
                //成功时置进度为1,并把已下载内容设为总内容长度
                resultObject.put("progress", 1.0);
                resultObject.put("downloadedSize", downloadStatusInfo.getTotalSize());
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_EVENT, resultObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart(@NotNull DownloadStatusInfo downloadStatusInfo) {
            try {
                JSONObject resultObject = new JSONObject();
                addCommonParams(resultObject, downloadStatusInfo, taskId, "onStart");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_EVENT, resultObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(@NotNull DownloadStatusInfo downloadStatusInfo) {
            try {
                JSONObject resultObject = new JSONObject();
                addCommonParams(resultObject, downloadStatusInfo, taskId, "onProgress");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_EVENT, resultObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPause(@NotNull DownloadStatusInfo downloadStatusInfo) {
            try {
                JSONObject resultObject = new JSONObject();
                addCommonParams(resultObject, downloadStatusInfo, taskId, "onPause");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_EVENT, resultObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(@NotNull DownloadStatusInfo downloadStatusInfo) {
            try {
                JSONObject resultObject = new JSONObject();
                addCommonParams(resultObject, downloadStatusInfo, taskId, "onFailed");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_EVENT, resultObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDelete(@NotNull DownloadStatusInfo downloadStatusInfo) {
            try {
                JSONObject resultObject = new JSONObject();
                addCommonParams(resultObject, downloadStatusInfo, taskId, "onDelete");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_EVENT, resultObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Multi counterpart of the listener above; each callback builds its payload with
     * addMultiParams and sends it under DOWNLOADER_MULTI_EVENT.
     */
    class DownloadMultiListenerImpl implements IDownloadMultiListener {

        String taskId;

        DownloadMultiListenerImpl(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onMultiStart(@NotNull DownloadMultiStatusInfo downloadMultiStatusInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                addMultiParams(jsonObject, downloadMultiStatusInfo, taskId, "onMultiStart");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_MULTI_EVENT, jsonObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMultiPause(@NotNull DownloadMultiStatusInfo downloadMultiStatusInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                addMultiParams(jsonObject, downloadMultiStatusInfo, taskId, "onMultiPause");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_MULTI_EVENT, jsonObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMultiDelete(@NotNull DownloadMultiStatusInfo downloadMultiStatusInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                addMultiParams(jsonObject, downloadMultiStatusInfo, taskId, "onMultiDelete");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_MULTI_EVENT, jsonObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMultiProgress(@NotNull DownloadMultiStatusInfo downloadMultiStatusInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                addMultiParams(jsonObject, downloadMultiStatusInfo, taskId, "onMultiProgress");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_MULTI_EVENT, jsonObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMultiSuccess(@NotNull DownloadMultiStatusInfo downloadMultiStatusInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                addMultiParams(jsonObject, downloadMultiStatusInfo, taskId, "onMultiSuccess");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_MULTI_EVENT, jsonObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMultiFailed(@NotNull DownloadMultiStatusInfo downloadMultiStatusInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                addMultiParams(jsonObject, downloadMultiStatusInfo, taskId, "onMultiFailed");
                GBridgeManager.sendEvent(mTunnel, DOWNLOADER_MULTI_EVENT, jsonObject);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies one status into the payload; the null guard leaves the object empty, which is how
     * unknown ids produce "{}". The caller supplies taskId and eventName, so the same helper
     * serves queries, listener callbacks and the failed entry of a multi status. Android's
     * org.json drops a key whose value is null, so a status with no URL or message omits those
     * keys rather than sending nulls.
     */
    private void addCommonParams(JSONObject jsonObject, DownloadStatusInfo downloadStatusInfo, String taskId, String eventName) throws JSONException {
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

        // Error details sit in a nested object, so the extra code and message stay apart from the
        // top-level "code" and "message".
        JSONObject detailErrorObject = new JSONObject();
        detailErrorObject.put("errorCode", downloadStatusInfo.getExtraErrorCode());
        detailErrorObject.put("errorMsg", downloadStatusInfo.getExtraErrorMsg());
        jsonObject.put("detailErrorInfo", detailErrorObject);

        jsonObject.put("downloadSpeed", downloadStatusInfo.getDownloadSpeed());
    }

    private void addMultiParams(JSONObject jsonObject, DownloadMultiStatusInfo multiStatusInfo, String taskId, String eventName) throws JSONException {
        if (jsonObject == null || multiStatusInfo == null) {
            return;
        }

        // Top-level fields describe the whole batch; downloadedFilesCount against totalFilesCount
        // gives file-level progress, for example 3 of 5.
        jsonObject.put("showNotification", multiStatusInfo.getShowNotification());
        jsonObject.put("notificationName", multiStatusInfo.getNotificationName());

        int code = multiStatusInfo.getStatus();

        jsonObject.put("statusCode", code);

        jsonObject.put("progress", multiStatusInfo.getProgress());
        jsonObject.put("downloadedSize", multiStatusInfo.getDownloadedSize());
        jsonObject.put("totalSize", multiStatusInfo.getTotalSize());
        jsonObject.put("downloadSpeed", multiStatusInfo.getDownloadSpeed());
        jsonObject.put("downloadedFilesCount", multiStatusInfo.getDownloadedFilesCount());
        jsonObject.put("totalFilesCount", multiStatusInfo.getTotalFilesCount());
        jsonObject.put("eventName", eventName);
        jsonObject.put("taskId", taskId);

        // "failedStatusInfo" is always present: an empty object when no file failed, otherwise
        // that file's fields under its own task id and the event name "onFailed", not the multi
        // task's id or event.
        DownloadStatusInfo failedStatusInfo = multiStatusInfo.getFailedStatusInfo();
        JSONObject failedObject = new JSONObject();
        if (failedStatusInfo != null) {
            addCommonParams(failedObject, failedStatusInfo, failedStatusInfo.getTaskId(), "onFailed");
        }
        jsonObject.put("failedStatusInfo", failedObject);
    }


    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
