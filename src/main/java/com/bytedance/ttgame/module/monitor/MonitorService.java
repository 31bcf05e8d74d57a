package com.bytedance.ttgame.module.monitor;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.monitor.api.IMonitorService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Performance monitoring of the game: a trace (the game's launch) times its spans and is reported
 * when it ends, unless it took longer than the longest time the game allows (then it is dropped as
 * abnormal) or was cancelled; thread counts and the CPU time and memory used between the start and
 * the stop of a collection are reported as they are taken. Reports are monitor events of
 * IMainInternalService. An end or stop without its start is logged and ignored.
 */
public class MonitorService implements IMonitorService {
    static final String TAG = "gsdk_monitor";
    static final String EVENT_TRACE = "launch_trace";
    static final String EVENT_THREAD_COUNT = "thread_count";
    static final String EVENT_COLLECT = "current_collect";

    private long traceStart = -1;
    private final Map<String, Long> spanStarts = new HashMap<>();
    private JSONObject spans = new JSONObject();
    private final Map<String, long[]> collections = new HashMap<>();

    @Override
    public synchronized void startTrace() {
        traceStart = SystemClock.elapsedRealtime();
        spans = new JSONObject();
        spanStarts.clear();
    }

    @Override
    public synchronized void startSpan(String spanService, String spanName) {
        spanStarts.put(spanService + "#" + spanName, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void endSpan(String spanService, String spanName) {
        Long start = spanStarts.remove(spanService + "#" + spanName);
        if (start == null) {
            Log.w(TAG, "span " + spanService + "#" + spanName + " was not started");
            return;
        }
        put(spans, spanService + "#" + spanName, SystemClock.elapsedRealtime() - start);
    }

    /** spanService is the launch tag, spanName the activity the launch ended on, duration the most ms. */
    @Override
    public void endTrace(String spanService, String spanName, long duration) {
        long took;
        JSONObject metric;
        synchronized (this) {
            if (traceStart < 0) {
                Log.w(TAG, "no trace was started");
                return;
            }
            took = SystemClock.elapsedRealtime() - traceStart;
            metric = spans;
            traceStart = -1;
            spans = new JSONObject();
        }
        if (duration > 0 && took > duration) {
            Log.w(TAG, "trace " + spanService + " dropped: " + took + " ms is more than " + duration + " ms");
            return;
        }
        put(metric, "duration", took);
        JSONObject category = new JSONObject();
        put(category, "launch_tag", spanService);
        put(category, "end_activity", spanName);
        main().monitorEvent(EVENT_TRACE, category, metric, null);
    }

    @Override
    public synchronized void cancelTrace() {
        traceStart = -1;
        spans = new JSONObject();
        spanStarts.clear();
    }

    @Override
    public void reportThreadCount(String stage) {
        JSONObject category = new JSONObject();
        put(category, "stage", stage);
        JSONObject metric = new JSONObject();
        put(metric, "thread_count", Thread.getAllStackTraces().size());
        main().monitorEvent(EVENT_THREAD_COUNT, category, metric, null);
    }

    @Override
    public synchronized void startCollectCurrent(String category) {
        collections.put(category, new long[]{SystemClock.elapsedRealtime(), Process.getElapsedCpuTime(), usedMemory()});
    }

    @Override
    public void stopCollectCurrent(String category) {
        long[] start;
        synchronized (this) {
            start = collections.remove(category);
        }
        if (start == null) {
            Log.w(TAG, "collection " + category + " was not started");
            return;
        }
        JSONObject categories = new JSONObject();
        put(categories, "category", category);
        JSONObject metric = new JSONObject();
        put(metric, "duration", SystemClock.elapsedRealtime() - start[0]);
        put(metric, "cpu_time", Process.getElapsedCpuTime() - start[1]);
        put(metric, "memory", usedMemory() - start[2]);
        main().monitorEvent(EVENT_COLLECT, categories, metric, null);
    }

    private static long usedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    private static void put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static IMainInternalService main() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class);
    }
}
