/*
 * Tests UDP network probes. After registerUdp, either a battle probe is started with an address
 * and battle id, or a common probe is started without one. A run is judged by the packets
 * ShareRatingRnUdp logged for that battle and by the gsdk_udp_probe report written to SdkMonitor.
 * probe polls the monitor logs until a report for the battle id appears; probes filters them by
 * name and category.battle_id, with an empty id for the common probe.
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
import standin.server.ShareRatingRnUdp;

@RunWith(GameRunner.class)
public class UdpModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerUdp\"}");
    }

    @Test
    public void aBattleProbeSendsItsPacketsToTheEchoTheStrategyNames() throws Exception {
        GameConsole.send("{\"target\":\"startUDPSceneTest\",\"params\":{\"ip\":\"battle.primary.example:7000\",\"battleID\":\"b-1\"}}");

        JSONObject probe = probe("b-1");
        // The scene is ended only after the report arrived, so its sent and received counts of 5
        // are already final.
        GameConsole.send("{\"target\":\"endUDPSceneTest\"}");

        assertEquals(5, ShareRatingRnUdp.udpPackets("b-1").size());
        // The first logged packet's JSON payload is the fixed probe marker.
        assertEquals("gsdk-udp-probe", new JSONObject(ShareRatingRnUdp.udpPackets("b-1").get(0)).getString("payload"));
        assertEquals(5, probe.getJSONObject("metric").getInt("sent"));
        assertEquals(5, probe.getJSONObject("metric").getInt("received"));
        assertEquals("game", probe.getJSONObject("category").getString("mode"));
    }

    @Test
    public void theCommonProbeRunsWithoutABattle() throws Exception {
        GameConsole.send("{\"target\":\"initAndStartUDPCommonTest\"}");

        JSONObject probe = probe("");
        assertEquals("common", probe.getJSONObject("category").getString("mode"));
        assertEquals(5, probe.getJSONObject("metric").getInt("received"));
    }

    @Test
    public void aBattleWithoutAnAddressIsNotProbed() throws Exception {
        GameConsole.send("{\"target\":\"startUDPSceneTest\",\"params\":{\"ip\":\"\",\"battleID\":\"b-2\"}}");
        // Six settle rounds give a probe the chance to start; with an empty address, nothing may
        // reach the server log or the monitor.
        for (int i = 0; i < 6; i++) {
            GameConsole.settle();
        }

        assertTrue(ShareRatingRnUdp.udpPackets("b-2").isEmpty());
        assertTrue(probes("b-2").isEmpty());
    }

    /** The probe report of a battle id ("" the common probe), once it came (up to 30 s). */
    private static JSONObject probe(String battleId) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        // Rechecks the monitor logs after each settle, for up to 30 seconds of wall-clock time.
        while (probes(battleId).isEmpty() && System.currentTimeMillis() < deadline) {
            GameConsole.settle();
        }
        List<JSONObject> probes = probes(battleId);
        // The failure message dumps every monitor log, showing what arrived instead.
        assertTrue("no probe of " + battleId + " in " + SdkMonitor.getLogs(), !probes.isEmpty());
        return probes.get(0);
    }

    private static List<JSONObject> probes(String battleId) {
        // The name test runs first, so only probe logs have their category read.
        return SdkMonitor.getLogs().stream()
                .filter(log -> "gsdk_udp_probe".equals(log.optString("name"))
                        && battleId.equals(log.optJSONObject("category").optString("battle_id")))
                .collect(Collectors.toList());
    }
}
