/*
 * Stand-in for the maker's downloader library (com.ss.android.socialbase.downloader), which is not
 * served: the downloads of the process, by id (one id for a url and a save path). Each runs on
 * its own thread (see DownloadTask); pause, resume, cancel and the status act on the id.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    private static volatile Downloader instance;

    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "downloader");
        thread.setDaemon(true);
        return thread;
    });

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public static DownloadTask with(Context context) {
        return new DownloadTask(context);
    }

    public int getDownloadId(String url, String savePath) {
        return (url + "|" + savePath).hashCode();
    }

    /** Holds a task that DownloadTask.download() started (it replaces any earlier one of its id) and runs it. */
    public void add(DownloadTask task) {
        tasks.put(task.getInfo().getId(), task);
        executor.execute(task::run);
    }

    /** Every download starts at once here: there is no recommended size to hold one back. */
    public void forceDownloadIngoreRecommendSize(int id) {
    }

    public DownloadInfo getDownloadInfo(int id) {
        DownloadTask task = tasks.get(id);
        return task == null ? null : task.getInfo();
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        return getDownloadInfo(getDownloadId(url, savePath));
    }

    /** The task's status, or 0 when no download has that id. */
    public int getStatus(int id) {
        DownloadTask task = tasks.get(id);
        return task == null ? 0 : task.getInfo().getStatus();
    }

    public void pause(int id) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.pause();
        }
    }

    public void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    public boolean canResume(int id) {
        DownloadTask task = tasks.get(id);
        return task != null && task.canResume();
    }

    /** Runs a paused or failed download again from where it stopped. */
    public void resume(int id) {
        DownloadTask task = tasks.get(id);
        if (task != null && task.resume()) {
            executor.execute(task::run);
        }
    }

    /** Cancels a running or paused download; a finished one is forgotten (its file stays). */
    public void cancel(int id) {
        DownloadTask task = tasks.get(id);
        if (task != null && !task.cancel()) {
            tasks.remove(id);
        }
    }

    public void setThrottleNetSpeed(int id, long throttleNetSpeed) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.setThrottleNetSpeed(throttleNetSpeed);
        }
    }

    public void setOnlyWifi(int id, boolean onlyWifi) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.setOnlyWifi(onlyWifi);
        }
    }
}
