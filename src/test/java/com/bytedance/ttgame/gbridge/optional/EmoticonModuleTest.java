/*
 * Tests drive the emoticon module through GameConsole after SDK init and registration. A sync
 * config call sets the role and server. loadAlbumList then fetches that role's albums and
 * downloads their image packs under the base path, and getEmoticon reads from what was loaded.
 * Async answers can arrive only after the packs finish downloading, so answer keeps settling the
 * console until a message appears.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The emoticon module's jobs as the game calls them. The stand-in emoticon server holds two
 * albums ("1": 101, 102, 103; "2": 201, 202) for any role, and a pack of PNGs for each.
 */
@RunWith(GameRunner.class)
public class EmoticonModuleTest {

    @Before
    public void startAndRegister() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"0\"}");
        GameConsole.send("{\"target\":\"registerEmoticon\"}");
    }

    @Test
    public void configSetsTheRoleWhoseAlbumsLoadAndARoleLessConfigLoadsNone() throws Exception {
        config("{\"serverId\":\"s1\"}");
        // Without a roleId no albums load and the call answers code -9999. Once a role is given,
        // the same call succeeds with code 0.
        assertEquals(-9999, answer(GameConsole.send("{\"target\":\"loadAlbumList\",\"callbackId\":\"1\"}")).getInt("code"));

        config("{\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        assertEquals(0, answer(GameConsole.send("{\"target\":\"loadAlbumList\",\"callbackId\":\"2\"}")).getInt("code"));
    }

    @Test
    public void getBasePathIsWhereThePacksAreKept() throws Exception {
        // The base path ends in gsdk_emoticon. After a load, album 2's pack puts 201.png in a
        // folder named after the album.
        String base = new JSONObject(GameConsole.send("sync {\"target\":\"getBasePath\"}").get(0)).getString("value");
        assertTrue(base.endsWith("gsdk_emoticon"));
        config("{\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        answer(GameConsole.send("{\"target\":\"loadAlbumList\",\"callbackId\":\"1\"}"));
        assertTrue(new File(base, "2/201.png").isFile());
    }

    @Test
    public void loadAlbumListAnswersTheAlbumsInOrderWithTheirImagesOnDisk() throws Exception {
        config("{\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        JSONObject result = answer(GameConsole.send("{\"target\":\"loadAlbumList\",\"callbackId\":\"1\"}"));
        assertEquals(0, result.getInt("code"));
        JSONArray albums = result.getJSONArray("albums");
        assertEquals(2, albums.length());
        // Albums come in the server's order. The first album's default name is Happy, and 102 is
        // its second emoticon, whose emoticonPath points to a file on disk.
        assertEquals("Happy", albums.getJSONObject(0).getJSONObject("albumNames").getString("default"));
        JSONObject laugh = albums.getJSONObject(0).getJSONArray("albumEmoticons").getJSONObject(1);
        assertEquals("102", laugh.getString("emoticonId"));
        assertTrue(new File(laugh.getString("emoticonPath")).isFile());
    }

    @Test
    public void getEmoticonFindsALoadedEmoticonAndNothingInAnUnknownAlbum() throws Exception {
        config("{\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        answer(GameConsole.send("{\"target\":\"loadAlbumList\",\"callbackId\":\"1\"}"));

        // The sync value is itself a JSON string, so it is parsed twice to reach the emoticon
        // fields.
        JSONObject emoticon = new JSONObject(new JSONObject(GameConsole.send(
                "sync {\"target\":\"getEmoticon\",\"params\":{\"albumId\":\"1\",\"emoticonId\":\"103\"}}").get(0)).getString("value"));
        assertEquals("[wink]", emoticon.getString("emoticonKey"));
        assertTrue(new File(emoticon.getString("emoticonPath")).isFile());

        JSONObject unknown = new JSONObject(GameConsole.send(
                "sync {\"target\":\"getEmoticon\",\"params\":{\"albumId\":\"9\",\"emoticonId\":\"103\"}}").get(0));
        // An unknown album answers a null value rather than an error.
        assertTrue(unknown.isNull("value"));
    }

    @Test
    public void downloadEmoticonListFetchesTheirPacksAndTellsAnUnknownId() throws Exception {
        // The ids can span albums and need no earlier config or album load. The answer keeps the
        // requested order, 202 before 101.
        JSONObject result = answer(GameConsole.send("{\"target\":\"downloadEmoticonList\","
                + "\"params\":{\"emoticonIds\":[\"202\",\"101\"]},\"callbackId\":\"1\"}"));
        assertEquals(0, result.getInt("code"));
        JSONArray emoticons = result.getJSONArray("emoticons");
        assertEquals("202", emoticons.getJSONObject(0).getString("emoticonId"));
        assertTrue(new File(emoticons.getJSONObject(1).getString("emoticonPath")).isFile());

        JSONObject unknown = answer(GameConsole.send("{\"target\":\"downloadEmoticonList\","
                + "\"params\":{\"emoticonIds\":[\"999\"]},\"callbackId\":\"2\"}"));
        // An unknown id fails the whole call with code -9999, and the message names the id.
        assertEquals(-9999, unknown.getInt("code"));
        assertTrue(unknown.getString("message").contains("999"));
    }

    @Test
    public void downloadEmoticonListWithoutIdsAnswersNone() throws Exception {
        // With no emoticonIds at all, the call still succeeds with an empty list.
        JSONObject result = answer(GameConsole.send("{\"target\":\"downloadEmoticonList\",\"callbackId\":\"1\"}"));
        assertEquals(0, result.getInt("code"));
        assertEquals(0, result.getJSONArray("emoticons").length());
    }

    private static void config(String config) {
        // The given config object is placed as-is into the params under the key config.
        GameConsole.send("sync {\"target\":\"config\",\"params\":{\"config\":" + config + "}}");
    }

    /** The answer to an async call (waiting for it while the packs download): its data. */
    private static JSONObject answer(List<String> got) throws Exception {
        // An empty list only means the answer is still pending, so the console is settled up to 20
        // times. Then exactly one message is required.
        for (int i = 0; i < 20 && got.isEmpty(); i++) {
            got = GameConsole.settle();
        }
        assertEquals(got.toString(), 1, got.size());
        return new JSONObject(got.get(0)).getJSONObject("data");
    }
}
