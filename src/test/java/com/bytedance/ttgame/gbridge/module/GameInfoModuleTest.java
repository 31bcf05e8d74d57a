/*
 * Covers the zone, role, server and ping targets. requestZoneList for game version 1.0.0 answers a
 * zone list whose first server has id 1 and a ping address, while the timeout variant without a
 * version answers 400. A role sent through requestCreateNewRoleUpload then shows up in
 * requestRoleListWithTimeout, and requestServerAndRole returns zones and roles together.
 * requestPing answers through one requestPingResult event per server.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class GameInfoModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void theZonesOfTheGameVersionComeFromTheServer() throws Exception {
        JSONObject answer = Bridge.answer("{\"target\":\"requestZoneList\",\"params\":{\"gameVersion\":\"1.0.0\"},\"callbackId\":\"1\"}");

        assertEquals(0, answer.getInt("code"));
        JSONObject server = answer.getJSONArray("zoneList").getJSONObject(0).getJSONArray("servers").getJSONObject(0);
        assertEquals(1, server.getInt("serverId"));
        assertTrue(server.getString("pingAddr").length() > 0);
    }

    @Test
    public void zonesWithoutAGameVersionAreRefused() throws Exception {
        JSONObject answer = Bridge.answer("{\"target\":\"requestZoneListWithTimeout\",\"params\":{\"timeout\":5},\"callbackId\":\"2\"}");

        assertEquals(400, answer.getInt("code"));
        assertEquals("game_version is required", answer.getString("message"));
    }

    @Test
    public void theRolesOfTheAccountComeWithinTheTimeout() throws Exception {
        // This is a plain send with no callbackId, and the role list read next expects to find
        // this role first.
        GameConsole.send("{\"target\":\"requestCreateNewRoleUpload\",\"params\":{\"cpUploadInfo\":{\"roleid\":\"r7\","
                + "\"rolename\":\"Ash\",\"rolelevel\":\"3\",\"serverId\":\"1\",\"serverName\":\"Server 1\",\"zoneid\":\"1\"}}}");

        JSONObject answer = Bridge.answer("{\"target\":\"requestRoleListWithTimeout\",\"params\":{\"timeout\":5},\"callbackId\":\"3\"}");

        assertEquals(0, answer.getInt("code"));
        JSONObject role = answer.getJSONArray("roleList").getJSONObject(0);
        assertEquals("r7", role.getString("roleId"));
        assertEquals("Ash", role.getString("roleName"));
    }

    @Test
    public void theServersAndRolesComeTogether() throws Exception {
        JSONObject answer = Bridge.answer("{\"target\":\"requestServerAndRole\",\"params\":{\"gameVersion\":\"1.0.0\"},\"callbackId\":\"4\"}");

        assertEquals(0, answer.getInt("code"));
        JSONObject serverAndRole = answer.getJSONObject("serverAndRole");
        assertEquals("Zone 1", serverAndRole.getJSONArray("zones").getJSONObject(0).getString("zoneName"));
        // Only the presence of roles is checked, not their content.
        assertTrue(serverAndRole.has("roles"));
    }

    @Test
    public void eachServerIsPingedAndOneWithoutAnAddressFails() throws Exception {
        // Reuses the servers array of a real answer, so the first entry keeps its valid pingAddr
        // and the appended server 2 has an empty one.
        JSONArray servers = Bridge.answer("{\"target\":\"requestZoneList\",\"params\":{\"gameVersion\":\"1.0.0\"},\"callbackId\":\"5\"}")
                .getJSONArray("zoneList").getJSONObject(0).getJSONArray("servers");
        servers.put(new JSONObject().put("serverId", 2).put("serverName", "Server 2").put("pingAddr", ""));
        // servers is passed as a JSON string rather than an array, so the target has to parse that
        // text itself.
        JSONObject line = new JSONObject().put("target", "requestPing").put("params", new JSONObject().put("servers", servers.toString()));

        // Waits for two requestPingResult events, where index 0 is server 1 and index 1 is the
        // appended server 2.
        List<JSONObject> pings = Bridge.events(line.toString(), "requestPingResult", 2);

        assertEquals(0, pings.get(0).getInt("code"));
        assertTrue(pings.get(0).getJSONObject("server").getInt("time") >= 0);
        // The server with an empty address answers code -2 and time -1, while the reachable one
        // gives code 0 and a time of at least 0.
        assertEquals(-2, pings.get(1).getInt("code"));
        assertEquals(-1, pings.get(1).getJSONObject("server").getInt("time"));
    }
}
