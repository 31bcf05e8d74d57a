/*
 * Drives the rating module through GameConsole requests and checks two paths. With the SDK's
 * dialog, the test reads the shown texts by view id and clicks its buttons. With the game's own
 * view, the module reports a show event and then accepts customView requests.
 * ReviewManagerFactory.shownReviews is counted before and after an action, so a rise of one shows
 * that a review was opened, and the last entry is compared with the game's package.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.melbevia.module.rating.R;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class RatingModuleTest {
    /**
     * The activity returned by startGame, kept so its package name can be compared with the
     * package the review was opened for.
     */
    private Activity game;

    @Before
    public void startTheGame() {
        game = GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerRating\"}");
    }

    @Test
    public void theSdksDialogShowsTheGamesTextsAndRatingOpensPlayReview() throws Exception {
        // Counted before the request because earlier reviews may already be listed; the test
        // checks only that this one click adds exactly one.
        int reviews = ReviewManagerFactory.shownReviews().size();
        GameConsole.send("{\"target\":\"requestShowRatingView\",\"params\":{\"configInfo\":{\"useDefaultUI\":true,"
                + "\"title\":\"Like the game?\",\"secondTitle\":\"Rate us\",\"positiveBtnText\":\"Sure\",\"negativeBtnText\":\"Later\"}}}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Like the game?", ((TextView) dialog.findViewById(R.id.gsdk_rating_title)).getText().toString());
        assertEquals("Sure", ((TextView) dialog.findViewById(R.id.gsdk_rating_positive)).getText().toString());
        dialog.findViewById(R.id.gsdk_rating_positive).performClick();

        // The positive click both dismisses the dialog and adds a review whose last entry is the
        // game's package.
        assertFalse(dialog.isShowing());
        List<String> shown = ReviewManagerFactory.shownReviews();
        assertEquals(reviews + 1, shown.size());
        assertEquals(game.getPackageName(), shown.get(shown.size() - 1));
    }

    @Test
    public void feedbackFromTheSdksDialogReachesTheGame() throws Exception {
        // useDefaultUI is left out here, yet the test still expects the SDK's dialog with its
        // feedback button.
        GameConsole.send("{\"target\":\"requestShowRatingView\",\"params\":{\"configInfo\":{\"title\":\"Like it?\"}}}");
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.gsdk_rating_feedback).performClick();

        // The first settled message must be the feedback result event with code 0.
        JSONObject event = new JSONObject(GameConsole.settle().get(0));
        assertEquals("requestFeedbackBtnClickResult", event.getString("target"));
        assertEquals(0, event.getJSONObject("data").getInt("code"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGamesOwnViewReportsThePlayersChoices() throws Exception {
        // With useDefaultUI false, no dialog is checked; the game instead receives a
        // requestCPAPPRateUIShowEvent with code 0 and draws its own view.
        List<JSONObject> shown = Bridge.events("{\"target\":\"requestShowRatingView\",\"params\":{\"configInfo\":{\"useDefaultUI\":false}}}",
                "requestCPAPPRateUIShowEvent", 1);
        assertEquals(0, shown.get(0).getInt("code"));

        int reviews = ReviewManagerFactory.shownReviews().size();
        // customViewPraise opens a review at once, as the count check straight after the send
        // shows.
        GameConsole.send("{\"target\":\"customViewPraise\"}");
        assertEquals(reviews + 1, ReviewManagerFactory.shownReviews().size());

        List<JSONObject> feedback = Bridge.events("{\"target\":\"customViewFeedback\"}", "requestFeedbackBtnClickResult", 1);
        assertEquals("feedback click", feedback.get(0).getString("message"));
        // customViewCancel produces no messages at all.
        assertTrue(GameConsole.send("{\"target\":\"customViewCancel\"}").isEmpty());
    }

    @Test
    public void theServerAsksADeviceOnlyOnce() throws Exception {
        // With serverJudge true, the second identical request shows no new dialog, so the latest
        // dialog is still the first one, even though it was dismissed with the negative button.
        String line = "{\"target\":\"requestShowRatingView\",\"params\":{\"configInfo\":{\"serverJudge\":true,\"title\":\"Rate?\"}}}";
        GameConsole.send(line);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Rate?", ((TextView) first.findViewById(R.id.gsdk_rating_title)).getText().toString());
        first.findViewById(R.id.gsdk_rating_negative).performClick();

        GameConsole.send(line);
        assertSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theGamesViewCannotReportBeforeItWasShown() throws Exception {
        // Before the game's view has been shown, the praise request answers its callback id with
        // an error field.
        JSONObject answer = new JSONObject(GameConsole.send("{\"target\":\"customViewPraise\",\"callbackId\":\"9\"}").get(0));
        assertTrue(answer.has("error"));
    }
}
