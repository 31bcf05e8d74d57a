/*
 * Drives the performance monitor targets and reads what they log into SdkMonitor. The logged kinds
 * are a launch trace built from startTrace, spans and endTrace, a thread count for a scene, and a
 * current-usage collection bracketed by a start and a stop of the same scene. Spans appear in the
 * trace metrics keyed as module#task. The logs helper filters the monitor list by entry name, and
 * last takes the newest entry or fails with the full list. A cancelled trace and a stop without a
 * matching start must log nothing.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.apm.SdkMonitor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.stream.Collectors;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class MonitorModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void aLaunchTraceIsReportedWithItsSpans() throws Exception {
        GameConsole.send("{\"target\":\"startTrace\"}");
        // The span start and end share module and task names, and the metric then appears under
        // "assets#load".
        GameConsole.send("{\"target\":\"startSpan\",\"params\":{\"moduleName\":\"assets\",\"taskName\":\"load\"}}");
        GameConsole.send("{\"target\":\"endSpan\",\"params\":{\"moduleName\":\"assets\",\"taskName\":\"load\"}}");
        GameConsole.send("{\"target\":\"endTrace\",\"params\":{\"launchTag\":\"cold\",\"endActivityName\":\"UnityPlayerActivity\",\"maxTimeMs\":60000}}");

        JSONObject trace = last("launch_trace");
        // The launchTag param of endTrace shows up as launch_tag in the category map.
        assertEquals("cold", trace.getJSONObject("category").getString("launch_tag"));
        assertTrue(trace.getJSONObject("metric").has("assets#load"));
        // Duration is only checked to be non-negative.
        assertTrue(trace.getJSONObject("metric").getLong("duration") >= 0);
    }

    @Test
    public void aCancelledTraceIsNotReported() throws Exception {
        GameConsole.send("{\"target\":\"startTrace\"}");
        GameConsole.send("{\"target\":\"cancelTrace\"}");
        // The check looks for the text cancelled in any launch_trace log, so reports with other
        // tags from this run do not disturb it.
        GameConsole.send("{\"target\":\"endTrace\",\"params\":{\"launchTag\":\"cancelled\",\"maxTimeMs\":60000}}");

        assertEquals(0, logs("launch_trace").stream().filter(log -> log.toString().contains("cancelled")).count());
    }

    @Test
    public void theThreadCountIsReported() throws Exception {
        GameConsole.send("{\"target\":\"reportThreadCount\",\"params\":{\"scene\":\"battle\"}}");

        JSONObject count = last("thread_count");
        assertEquals("battle", count.getJSONObject("category").getString("stage"));
        // The count only has to be positive, since the running process has at least the thread
        // that runs the test.
        assertTrue(count.getJSONObject("metric").getInt("thread_count") > 0);
    }

    @Test
    public void aCollectionReportsWhatWasUsedAndAStopWithoutStartNothing() throws Exception {
        // The stop without a start is sent first, so if it logged anything the count below would
        // be 2 instead of 1.
        GameConsole.send("{\"target\":\"stopCollectCurrent\",\"params\":{\"scene\":\"never_started\"}}");
        GameConsole.send("{\"target\":\"startCollectCurrent\",\"params\":{\"scene\":\"battle\"}}");
        GameConsole.send("{\"target\":\"stopCollectCurrent\",\"params\":{\"scene\":\"battle\"}}");

        List<JSONObject> collections = logs("current_collect");
        assertEquals(1, collections.size());
        // The scene lands in the category map under the key category, while thread_count uses
        // stage.
        assertEquals("battle", collections.get(0).getJSONObject("category").getString("category"));
        assertTrue(collections.get(0).getJSONObject("metric").has("memory"));
    }

    private static List<JSONObject> logs(String name) {
        return SdkMonitor.getLogs().stream().filter(log -> name.equals(log.optString("name"))).collect(Collectors.toList());
    }

    private static JSONObject last(String name) {
        List<JSONObject> logs = logs(name);
        assertTrue("no " + name + " in " + SdkMonitor.getLogs(), !logs.isEmpty());
        return logs.get(logs.size() - 1);
    }
}
