/*
 * Stand-in for the maker's downloader library (com.ss.android.socialbase.downloader), which is not
 * served: one download, as Downloader.with(context) builds it, and its transfer. It fetches with
 * OkHttp (through the stand-in server's redirect when that is set), writes savePath/name, resumes
 * a paused or failed transfer with a Range request, retries network failures, falls back to the
 * backup urls, honours a speed limit (bytes a second) and Wi-Fi only, checks the md5 when one is
 * given, and tells its listener on the main thread.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.redirect.StandInRedirect;

/**
 * Setters fill the fields, and download() registers the task with Downloader and marks it running.
 * run() tries the main url and then each backup url in turn, and it repeats a url only for error
 * codes 3100 to 3999. A code below 3000 stops it from trying further urls. pause() and cancel()
 * change the shared info.status. fetch() and throttle() poll that status between reads and sleeps,
 * and they return false when it is no longer running. finish() reports only a task that is still
 * running, so a paused or cancelled task does not also hear onSuccessed or onFailed.
 */
public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new StandInRedirect())
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;
    private List<String> backUpUrls = Collections.emptyList();
    private String name;
    private String md5;
    private String savePath;
    private int minProgressTimeMsInterval;
    private int retryCount;
    private AbsDownloadListener listener;
    private volatile long throttleNetSpeed;
    private volatile boolean onlyWifi;
    private DownloadInfo info;

    public DownloadTask(Context context) {
        this.context = context;
    }

    public DownloadTask url(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
        return this;
    }

    public DownloadTask name(String name) {
        this.name = name;
        return this;
    }

    public DownloadTask md5(String md5) {
        this.md5 = md5;
        return this;
    }

    public DownloadTask savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadTask minProgressTimeMsInterval(int minProgressTimeMsInterval) {
        this.minProgressTimeMsInterval = minProgressTimeMsInterval;
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** Bytes a second; 0 or less is no limit. */
    public DownloadTask throttleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public DownloadTask mainThreadListener(AbsDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the download and answers its id (Downloader.getDownloadId of its url and save path). */
    public int download() {
        Downloader downloader = Downloader.getInstance(context);
        info = new DownloadInfo(downloader.getDownloadId(url, savePath), url, backUpUrls, name, savePath);
        info.status = DownloadInfo.STATUS_RUNNING;
        downloader.add(this);
        return info.getId();
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public void setThrottleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    /** Stops a running transfer; answers false when it was not running. */
    public synchronized boolean pause() {
        if (info.status != DownloadInfo.STATUS_RUNNING) {
            return false;
        }
        info.status = DownloadInfo.STATUS_PAUSED;
        post(() -> listener.onPause(info));
        return true;
    }

    public synchronized boolean canResume() {
        return info.status == DownloadInfo.STATUS_PAUSED || info.status == DownloadInfo.STATUS_FAILED;
    }

    /** Marks a paused or failed transfer running again; the caller runs it. */
    public synchronized boolean resume() {
        if (!canResume()) {
            return false;
        }
        info.status = DownloadInfo.STATUS_RUNNING;
        return true;
    }

    /**
     * Cancels a running or paused transfer (its unfinished file is removed; the listener hears
     * onCanceled) and answers true; a finished one answers false and stays as it is.
     */
    public synchronized boolean cancel() {
        if (info.status != DownloadInfo.STATUS_RUNNING && info.status != DownloadInfo.STATUS_PAUSED) {
            return false;
        }
        info.status = DownloadInfo.STATUS_CANCELED;
        new File(info.getTargetFilePath()).delete();
        post(() -> listener.onCanceled(info));
        return true;
    }

    /** The transfer, run on the downloader's threads. */
    public void run() {
        post(() -> listener.onStart(info));
        BaseException failure = null;
        try {
            if (onlyWifi && !onWifi()) {
                throw new BaseException(3002, "only wifi: the device is not on Wi-Fi");
            }
            File dir = new File(savePath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new BaseException(1102, "cannot create " + savePath);
            }
            List<String> urls = new ArrayList<>();
            urls.add(url);
            urls.addAll(backUpUrls);
            for (String candidate : urls) {
                info.connectionUrl = candidate;
                for (int attempt = 0; attempt <= Math.max(retryCount, 0); attempt++) {
                    try {
                        if (fetch(candidate, new File(dir, name))) {
                            checkMd5(new File(dir, name));
                            finish(DownloadInfo.STATUS_SUCCEED, null);
                        }
                        return;
                    } catch (BaseException e) {
                        failure = e;
                        // Only a network failure is tried again; a bad url, an HTTP error or a
                        // local one goes on to the next url.
                        if (e.getErrorCode() < 3100 || e.getErrorCode() >= 4000) {
                            break;
                        }
                    }
                }
                if (failure != null && failure.getErrorCode() < 3000) {
                    break;
                }
            }
        } catch (BaseException e) {
            failure = e;
        }
        finish(DownloadInfo.STATUS_FAILED, failure);
    }

    /** Answers true when the whole file came, false when the transfer was paused or cancelled. */
    private boolean fetch(String address, File file) throws BaseException {
        HttpUrl parsed = HttpUrl.parse(address);
        if (parsed == null) {
            throw new BaseException(3003, "url invalid: " + address);
        }
        long from = file.isFile() ? Math.min(info.curBytes, file.length()) : 0;
        Request.Builder request = new Request.Builder().url(parsed);
        if (from > 0) {
            request.header("Range", "bytes=" + from + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new BaseException(4000 + response.code(), "HTTP " + response.code() + " " + response.message());
            }
            if (response.code() != 206) {
                from = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            info.curBytes = from;
            info.totalBytes = length < 0 ? 0 : from + length;
            if (length > 0 && length > file.getAbsoluteFile().getParentFile().getUsableSpace()) {
                throw new BaseException(1001, "insufficient space for " + length + " bytes");
            }
            long lastProgress = 0;
            long started = System.currentTimeMillis();
            long got = 0;
            try (InputStream in = body.byteStream(); OutputStream out = open(file, from > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (info.status != DownloadInfo.STATUS_RUNNING) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    info.curBytes += n;
                    got += n;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= minProgressTimeMsInterval) {
                        lastProgress = now;
                        post(() -> listener.onProgress(info));
                    }
                    if (!throttle(started, got)) {
                        return false;
                    }
                }
            }
            if (info.status != DownloadInfo.STATUS_RUNNING) {
                return false;
            }
            if (info.totalBytes == 0) {
                info.totalBytes = info.curBytes;
            }
            return true;
        } catch (UnknownHostException e) {
            throw new BaseException(3210, String.valueOf(e));
        } catch (SocketTimeoutException e) {
            throw new BaseException(3200, String.valueOf(e));
        } catch (ProtocolException e) {
            throw new BaseException(3220, String.valueOf(e));
        } catch (SSLException e) {
            throw new BaseException(3100, String.valueOf(e));
        } catch (IOException e) {
            throw new BaseException(3299, String.valueOf(e));
        }
    }

    private static OutputStream open(File file, boolean append) throws BaseException {
        try {
            return new FileOutputStream(file, append);
        } catch (IOException e) {
            throw new BaseException(1999, String.valueOf(e));
        }
    }

    /** Waits while the bytes got run ahead of the speed limit; answers false when stopped meanwhile. */
    private boolean throttle(long started, long got) {
        long limit = throttleNetSpeed;
        if (limit <= 0) {
            return true;
        }
        long due = started + got * 1000 / limit;
        while (System.currentTimeMillis() < due) {
            if (info.status != DownloadInfo.STATUS_RUNNING) {
                return false;
            }
            try {
                Thread.sleep(Math.min(50, due - System.currentTimeMillis() + 1));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    private void checkMd5(File file) throws BaseException {
        if (md5 == null || md5.isEmpty()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            if (!hex.toString().equalsIgnoreCase(md5)) {
                file.delete();
                info.curBytes = 0;
                throw new BaseException(2001, "md5 " + hex + " is not " + md5);
            }
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            throw new BaseException(1999, String.valueOf(e));
        }
    }

    private synchronized void finish(int status, BaseException failure) {
        if (info.status != DownloadInfo.STATUS_RUNNING) {
            return;
        }
        info.status = status;
        if (status == DownloadInfo.STATUS_SUCCEED) {
            post(() -> listener.onSuccessed(info));
        } else {
            post(() -> listener.onFailed(info, failure));
        }
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void post(Runnable callback) {
        if (listener != null) {
            MAIN.post(callback);
        }
    }
}
