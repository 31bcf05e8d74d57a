/*
 * Calls the translate module through GameConsole.send, which returns the messages that call
 * produced; event requires exactly one and returns its data. Before each test the game starts, the
 * SDK is initialized and translate is registered. Translations are expected to be each text
 * prefixed with "[en-US] ", the SDK's language, whatever script the text uses.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The translate module's jobs as the game calls them, answered by the stand-in translation server
 * (a marked copy of each text; the language by the script of its letters). The SDK's language is
 * the device's, en-US.
 */
@RunWith(GameRunner.class)
public class TranslateModuleTest {

    @Before
    public void startAndRegister() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"0\"}");
        GameConsole.send("{\"target\":\"registerTranslate\"}");
    }

    @Test
    public void requestTranslateTextTranslatesEachTextAndTellsAnArgumentThatIsNoList() throws Exception {
        // translateStrings is a JSON array encoded inside a string, which is why its quotes are
        // escaped twice; each element comes back tagged, including the Chinese one.
        JSONObject result = event(GameConsole.send("{\"target\":\"requestTranslateText\","
                + "\"params\":{\"translateStrings\":\"[\\\"good game\\\",\\\"再来一局\\\"]\"}}"));
        assertEquals(0, result.getInt("code"));
        JSONArray texts = result.getJSONArray("translateResult");
        assertEquals("[en-US] good game", texts.getString(0));
        assertEquals("[en-US] 再来一局", texts.getString(1));

        // A string that isn't a JSON array fails with code -1.
        JSONObject wrong = event(GameConsole.send("{\"target\":\"requestTranslateText\","
                + "\"params\":{\"translateStrings\":\"good game\"}}"));
        assertEquals(-1, wrong.getInt("code"));
    }

    @Test
    public void requestTranslateTextWithMimeTypeKeepsTheHtmlTags() throws Exception {
        JSONObject result = event(GameConsole.send("{\"target\":\"requestTranslateTextWithMimeType\","
                + "\"params\":{\"translateStrings\":\"[\\\"<b>good</b> game\\\"]\",\"translateMimeType\":\"text/html\"}}"));
        assertEquals(0, result.getInt("code"));
        // With text/html, the tag prefix goes inside the leading tag, and the markup around the
        // text is kept.
        assertEquals("<b>[en-US] good</b> game", result.getJSONArray("translateResult").getString(0));
    }

    @Test
    public void requestCheckNeedTranslateTextFlagsTextsNotInTheSdksLanguageAndEmptyTextNeedsNoServer() throws Exception {
        JSONObject result = event(GameConsole.send("{\"target\":\"requestCheckNeedTranslateText\","
                + "\"params\":{\"translateStrings\":\"[\\\"good game\\\",\\\"再来一局\\\"]\"}}"));
        assertEquals(0, result.getInt("code"));
        JSONArray need = result.getJSONArray("checkNeedTranslateTextResult");
        // English text, matching the SDK's language, needs no translation; the Chinese text does.
        // An empty array still answers 0, with an empty result.
        assertFalse(need.getBoolean(0));
        assertTrue(need.getBoolean(1));

        JSONObject empty = event(GameConsole.send("{\"target\":\"requestCheckNeedTranslateText\","
                + "\"params\":{\"translateStrings\":\"[]\"}}"));
        assertEquals(0, empty.getInt("code"));
        assertEquals(0, empty.getJSONArray("checkNeedTranslateTextResult").length());
    }

    /** The one event that the call sent: its data. */
    private static JSONObject event(List<String> got) throws Exception {
        // The list's text serves as the failure message, so an unexpected count shows every
        // message received.
        assertEquals(got.toString(), 1, got.size());
        return new JSONObject(got.get(0)).getJSONObject("data");
    }
}
