/*
 * Checks that requestGMLogException bridge calls leave a crash report named game_crash in the
 * SdkMonitor log list, carrying the name, reason, tags, custom info and filters. Tags and custom
 * info set earlier by requestGMAddTags and requestGMAddCustomInfo must appear in a later report,
 * so the order of the sends in the first test matters. The last helper picks the newest game_crash
 * entry, because the list can hold earlier entries. A filters value that is a string instead of an
 * object must give an error answer and add no log.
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
public class CrashModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void aReportCarriesTheTagsAndCustomInfoSetBefore() throws Exception {
        GameConsole.send("{\"target\":\"requestGMAddTags\",\"params\":{\"data\":{\"map\":\"desert\"}}}");
        GameConsole.send("{\"target\":\"requestGMAddCustomInfo\",\"params\":{\"data\":{\"build\":\"1042\"}}}");
        GameConsole.send("{\"target\":\"requestGMLogException\",\"params\":{\"reason\":\"nil value\",\"name\":\"lua\","
                + "\"stack\":\"main.lua:12\"}}");

        // The report sits in the nested log object of the monitor entry, and its name and reason
        // come from the exception params.
        JSONObject report = last().getJSONObject("log");
        assertEquals("lua", report.getString("name"));
        assertEquals("nil value", report.getString("reason"));
        assertEquals("desert", report.getJSONObject("tags").getString("map"));
        assertEquals("1042", report.getJSONObject("custom").getString("build"));
    }

    @Test
    public void aReportWithFiltersAndParamsCarriesThem() throws Exception {
        GameConsole.send("{\"target\":\"requestGMLogException\",\"params\":{\"reason\":\"index out of range\",\"name\":\"csharp\","
                + "\"stack\":\"Bag.cs:40\",\"filters\":{\"scene\":\"shop\"},\"params\":{\"item\":\"sword\"}}}");

        JSONObject report = last().getJSONObject("log");
        assertEquals("csharp", report.getString("name"));
        assertEquals("index out of range", report.getString("reason"));
        assertEquals("shop", report.getJSONObject("filters").getString("scene"));
        // The per-call params object ends up under custom, the same key the first test reads for
        // values from requestGMAddCustomInfo.
        assertEquals("sword", report.getJSONObject("custom").getString("item"));
    }

    @Test
    public void filtersThatAreNoObjectAreRefusedByTheBridge() throws Exception {
        // Counting the logs before the call lets the last assertion show that nothing was added,
        // whatever earlier sends left in the list.
        int before = SdkMonitor.getLogs().size();

        List<String> got = GameConsole.send("{\"target\":\"requestGMLogException\",\"callbackId\":\"1\",\"params\":"
                + "{\"reason\":\"r\",\"name\":\"n\",\"stack\":\"s\",\"filters\":\"scene=shop\"}}");

        // The first message sent back for the call must carry an error key.
        assertTrue(new JSONObject(got.get(0)).has("error"));
        assertEquals(before, SdkMonitor.getLogs().size());
    }

    private static JSONObject last() {
        // Filters by entry name so that entries of other kinds are skipped, and the assertion
        // message prints the whole list when none matches.
        List<JSONObject> logs = SdkMonitor.getLogs().stream()
                .filter(log -> "game_crash".equals(log.optString("name"))).collect(Collectors.toList());
        assertTrue("no crash report in " + SdkMonitor.getLogs(), !logs.isEmpty());
        // Takes the newest entry because the list may still hold reports from earlier sends.
        return logs.get(logs.size() - 1);
    }
}
