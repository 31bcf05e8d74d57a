/*
 * Tests the role reports the game uploads. report sends a cpUploadInfo object built from the ROLE
 * template, then waits until a new RocketCore log line shows that the server answered. Each test
 * then checks either the role list returned by requestRoleList or the logged reply. Every test
 * uses its own role id, so role() finds the role that test made.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class UploadUserInfoModuleTest {
    /**
     * The role's fields with %s for the role id; callers append rolelevel. Every value is a
     * string, serverId included.
     */
    private static final String ROLE = "\"roleid\":\"%s\",\"rolename\":\"Mira\",\"serverId\":\"3\",\"serverName\":\"Server 3\","
            + "\"zoneid\":\"2\",\"zonename\":\"East\"";

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void aNewRoleIsInTheRoleList() throws Exception {
        report("requestCreateNewRoleUpload", String.format(ROLE, "n1") + ",\"rolelevel\":\"1\"");

        JSONObject role = role("n1");
        assertEquals("Mira", role.getString("roleName"));
        assertEquals("1", role.getString("roleLevel"));
        // serverId "3" comes back as the number 3 in realServerId.
        assertEquals(3, role.getInt("realServerId"));
    }

    @Test
    public void enteringTheGameSetsTheLoginTime() throws Exception {
        report("requestEnterGameUpload", String.format(ROLE, "e1") + ",\"rolelevel\":\"5\"");

        // A positive loginTime shows that the enter-game report stamped a time on the role.
        assertTrue(role("e1").getLong("loginTime") > 0);
    }

    @Test
    public void aLevelUpChangesTheLevel() throws Exception {
        report("requestCreateNewRoleUpload", String.format(ROLE, "l1") + ",\"rolelevel\":\"1\"");
        // role() returns the first entry with this id, so reading "2" means the level-up changed
        // the entry the creation report made.
        report("requestRoleLevelUp", String.format(ROLE, "l1") + ",\"rolelevel\":\"2\"");

        assertEquals("2", role("l1").getString("roleLevel"));
    }

    @Test
    public void anExitIsReportedAsAnExit() throws Exception {
        report("requestRoleExitUp", String.format(ROLE, "x1") + ",\"rolelevel\":\"9\"");

        // An exit is checked through the INFO line logged with the server's 200 reply, not through
        // the role list.
        assertTrue(ShadowLog.getLogsForTag("RocketCore").stream()
                .anyMatch(log -> log.type == Log.INFO && log.msg.startsWith("role_exit reported: 200")));
    }

    @Test
    public void aReportWithoutARoleIdIsRefused() throws Exception {
        // The report has no roleid at all; both the 400 code and the server's message are matched
        // in the log text.
        report("requestRoleLevelUp", "\"rolename\":\"Nobody\",\"serverId\":\"3\"");

        assertTrue(ShadowLog.getLogsForTag("RocketCore").stream()
                .anyMatch(log -> log.msg.contains("\"code\":400") && log.msg.contains("roleid is required")));
    }

    /** Sends a role report and waits until the server has answered it. */
    private static void report(String target, String info) {
        // Counts RocketCore lines before sending, and any later line counts as the answer; a reply
        // that logs nothing makes this wait the full 30 seconds.
        int answered = ShadowLog.getLogsForTag("RocketCore").size();
        GameConsole.send("{\"target\":\"" + target + "\",\"params\":{\"cpUploadInfo\":{" + info + "}}}");
        long deadline = System.currentTimeMillis() + 30_000;
        while (ShadowLog.getLogsForTag("RocketCore").size() == answered && System.currentTimeMillis() < deadline) {
            GameConsole.settle();
        }
    }

    private static JSONObject role(String roleId) throws Exception {
        // The role id doubles as the callbackId, serving only to tag the request.
        JSONArray roles = Bridge.answer("{\"target\":\"requestRoleList\",\"callbackId\":\"" + roleId + "\"}").getJSONArray("roleList");
        for (int i = 0; i < roles.length(); i++) {
            if (roles.getJSONObject(i).getString("roleId").equals(roleId)) {
                return roles.getJSONObject(i);
            }
        }
        throw new AssertionError("no role " + roleId + " in " + roles);
    }
}
