/*
 * Fetches bulletins through requestBulletins for a server, language, region, scene and role. With
 * language en and scene 2 the answer has code 0, echoes the language in the filters as
 * game_language, and holds a single item titled Maintenance for scene 2. Without a language the
 * request is refused with 400 and a message that names game_language.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class NoticeModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
    }

    @Test
    public void theBulletinsOfTheLanguageAndSceneComeFromTheServer() throws Exception {
        JSONObject answer = Bridge.answer("{\"target\":\"requestBulletins\",\"params\":{\"data\":{\"serverId\":\"1\","
                + "\"language\":\"en\",\"region\":\"US\",\"scene\":2,\"roleId\":\"r1\"}},\"callbackId\":\"1\"}");

        assertEquals(0, answer.getInt("code"));
        JSONObject bulletin = answer.getJSONObject("bulletin");
        assertEquals("en", bulletin.getJSONObject("filters").getString("game_language"));
        JSONArray items = bulletin.getJSONArray("bulletinItems");
        assertEquals(1, items.length());
        assertEquals("Maintenance", items.getJSONObject(0).getString("title"));
        // The item carries the requested scene 2, and it is the only item returned.
        assertEquals(2, items.getJSONObject(0).getInt("scene"));
    }

    @Test
    public void bulletinsWithoutALanguageAreRefused() throws Exception {
        // Region and role are also absent here, yet the message names only the language as
        // required.
        JSONObject answer = Bridge.answer("{\"target\":\"requestBulletins\",\"params\":{\"data\":{\"serverId\":\"1\","
                + "\"scene\":1}},\"callbackId\":\"2\"}");

        assertEquals(400, answer.getInt("code"));
        assertEquals("fetch bulletins failed, error:game_language is required", answer.getString("message"));
    }
}
