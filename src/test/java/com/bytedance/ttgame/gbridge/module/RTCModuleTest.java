/*
 * Exercises the RTC module end to end through GameConsole: each test starts the game, registers
 * the module and asks it to initialise with client role 1, then drives room joins and leaves with
 * JSON requests and checks the result events that come back. Bridge.events sends one line and
 * collects the data of events with a given target. next polls GameConsole.settle for a later event
 * that arrives without a new request from the game, such as when a second RtcEngine in the same
 * room mutes itself or leaves.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;
import standin.rtc.RtcEngine;

@RunWith(GameRunner.class)
public class RTCModuleTest {

    /**
     * Runs before every test, so each test begins with a started game and an initialised module;
     * registerRTC is sent before the init request, so the module is registered when that request
     * arrives.
     */
    @Before
    public void startTheGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerRTC\"}");
        GameConsole.send("{\"target\":\"requestInitRtc\",\"params\":{\"clientRole\":1}}");
    }

    @Test
    public void theGameTalksInARoomAndLeaves() throws Exception {
        JSONObject joined = join("squad-1");
        // The line starts with device rather than being a target request; the test waits for one
        // volume indication, whose first speaker must be u1, the uid that join uses.
        JSONObject volume = Bridge.events("device {\"say\":\"follow me\"}", "requestVolumeIndicationResult", 1).get(0);
        Bridge.events("{\"target\":\"requestLeaveRoom\"}", "requestLeaveRoomResult", 1);

        assertEquals(0, joined.getInt("code"));
        assertEquals("squad-1", joined.getString("roomId"));
        assertEquals("u1", volume.getJSONArray("speakers").getJSONObject(0).getString("uid"));
        assertTrue(volume.getInt("totalVolume") > 0);
    }

    @Test
    public void joiningNoRoomFails() throws Exception {
        JSONObject joined = Bridge.events("{\"target\":\"requestJoinRoom\",\"params\":{\"roomId\":\"\",\"uid\":\"u1\","
                + "\"token\":\"t1\"}}", "requestJoinRoomResult", 1).get(0);

        // An empty roomId still produces a requestJoinRoomResult event, but with code -11 instead
        // of 0.
        assertEquals(-11, joined.getInt("code"));
    }

    @Test
    public void theGameHearsOfAnotherPlayerInTheRoom() throws Exception {
        // The second engine joins squad-2 as u2 before the game does, and settle handles what is
        // pending, so the game's own join is then answered with a user-joined event naming u2.
        RtcEngine other = new RtcEngine("100001");
        other.joinRoom("t2", "squad-2", "u2", new RtcEngine.EventHandler() {
        });
        GameConsole.settle();

        JSONObject met = Bridge.events("{\"target\":\"requestJoinRoom\",\"params\":{\"roomId\":\"squad-2\","
                + "\"uid\":\"u1\",\"token\":\"t1\"}}", "requestUserJoinedResult", 1).get(0);
        // With the sync prefix, muting all remote streams yields one mute-remote event naming u2
        // with isMuted 1.
        JSONObject mutedAll = Bridge.events("sync {\"target\":\"requestMuteAllRemoteAudioStreams\",\"params\":"
                + "{\"mute\":true}}", "requestUserMuteRemoteResult", 1).get(0);
        // These changes come from the other engine, not from a game request, so their events are
        // picked up with next instead of Bridge.events.
        other.muteLocalAudio(true);
        JSONObject mutedItself = next("requestUserMuteResult");
        other.leaveRoom();
        JSONObject left = next("requestUserOfflineResult");
        Bridge.events("{\"target\":\"requestLeaveRoom\"}", "requestLeaveRoomResult", 1);

        assertEquals("u2", met.getString("userId"));
        assertEquals("u2", mutedAll.getString("userId"));
        assertEquals(1, mutedAll.getInt("isMuted"));
        assertEquals(1, mutedItself.getInt("isMuted"));
        assertEquals("u2", left.getString("userId"));
    }

    /**
     * Sends a join for uid u1 with token t1 into the given room and returns the data of the first
     * requestJoinRoomResult event.
     */
    private static JSONObject join(String roomId) throws Exception {
        return Bridge.events("{\"target\":\"requestJoinRoom\",\"params\":{\"roomId\":\"" + roomId + "\",\"uid\":\"u1\","
                + "\"token\":\"t1\"}}", "requestJoinRoomResult", 1).get(0);
    }

    /** The data of the next event named target that reaches the game. */
    private static JSONObject next(String target) throws Exception {
        // Polls for up to 30 seconds of wall-clock time; each settle call returns the messages
        // that arrived, and messages with another target are passed over.
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            for (String message : GameConsole.settle()) {
                JSONObject json = new JSONObject(message);
                if (target.equals(json.optString("target"))) {
                    return json.getJSONObject("data");
                }
            }
        }
        // Reaching the deadline fails the test with the target's name.
        throw new AssertionError("no " + target);
    }
}
