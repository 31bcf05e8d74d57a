/*
 * Reports a point keyed stall for a logged-in player and confirms the server holds it. It then
 * deletes it with callback 4, expecting code 0 and the point gone.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class LocationDeletePoiTest {

    @Test
    public void aDeletedPoiIsNoLongerKept() throws Exception {
        LocationGame.start();
        LocationGame.login();
        LocationGame.play(LocationGame.report("stall", "{}"));
        assertNotNull(LocationGame.point("stall"));
        // The delete answer is read from send's own messages, with no clock advance.
        assertEquals(0, LocationGame.answer(GameConsole.send(LocationGame.delete("stall", "4")), "4").getInt("code"));
        assertNull(LocationGame.point("stall"));
    }
}
