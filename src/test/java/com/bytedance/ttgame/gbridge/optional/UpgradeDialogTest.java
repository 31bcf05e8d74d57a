/*
 * Runs checkUpgrade with withUI true, finds the dialog it shows through Robolectric's
 * ShadowDialog, and drives it by clicking its buttons by resource id. Each test registers upgrade
 * after starting the game. Afterwards the force property is cleared, any open dialog is dismissed,
 * and the console is settled so the dismissal is processed before the next test. checkWithUi waits
 * for the check's answer, matched by target and callbackId, and then requires that the latest
 * dialog is showing. With the force property set, the cancel button quits the game instead of just
 * closing the dialog.
 */
package com.bytedance.ttgame.gbridge.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.module.upgrade.impl.R;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * checkUpgrade with the SDK's dialog (UpgradeDialog) and its buttons. A check without UI leaves its
 * own dialog hook in the service for the rest of the process, so these run in a class of their
 * own.
 */
@RunWith(GameRunner.class)
public class UpgradeDialogTest {
    private final GameSide game = new GameSide();

    @Before
    public void registerUpgrade() throws Exception {
        GameConsole.startGame();
        game.send("{\"target\":\"registerUpgrade\",\"callbackId\":\"0\"}");
    }

    @After
    public void closeTheDialog() {
        // Cleared so a forced upgrade cannot carry over into a later test.
        System.clearProperty("gsdk.standin.upgrade.force");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The service lets go of its dialog when the dismiss message runs.
        GameConsole.settle();
    }

    @Test
    public void checkUpgradeWithUiShowsWhatIsNew() throws Exception {
        Dialog dialog = checkWithUi("1");
        assertTrue(text(dialog, R.id.tv_tip).startsWith("Version 2.0.0 is out."));
        // An optional upgrade labels its cancel button "取消"; a forced one labels it "Quit game".
        assertEquals("取消", text(dialog, R.id.btn_cancel));
    }

    @Test
    public void confirmDownloadsThePackageAndInstallHandsItToTheInstaller() throws Exception {
        Dialog dialog = checkWithUi("2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Settles the console repeatedly until the finish panel appears, for at most 20 s of wall
        // time; if the deadline passes, the checks below fail.
        long deadline = System.currentTimeMillis() + 20000;
        while (dialog.findViewById(R.id.ll_finish_upgrade).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < deadline) {
            GameConsole.settle();
        }
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_need_upgrade).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_upgrading).getVisibility());
        assertEquals("Download complete", text(dialog, R.id.tv_status));
        assertEquals("Install", text(dialog, R.id.btn_finish_upgrade));

        dialog.findViewById(R.id.btn_finish_upgrade).performClick();
        // The Install button starts a view intent from the current activity, carrying the
        // downloaded apk with the Android package archive MIME type.
        Intent install = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("upgrade_2.0.0.apk"));
    }

    @Test
    public void cancelOfAnOptionalUpgradeClosesTheDialogOnly() throws Exception {
        Dialog dialog = checkWithUi("3");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling an optional upgrade closes the dialog but leaves the game activity running.
        assertFalse(UnityPlayer.currentActivity.isFinishing());
    }

    @Test
    public void cancelOfAForcedUpgradeClosesTheGame() throws Exception {
        // Set before the check so the dialog is built as a forced upgrade.
        System.setProperty("gsdk.standin.upgrade.force", "1");
        Dialog dialog = checkWithUi("4");
        assertEquals("Quit game", text(dialog, R.id.btn_cancel));
        dialog.findViewById(R.id.btn_cancel).performClick();
        Activity game = UnityPlayer.currentActivity;
        assertFalse(dialog.isShowing());
        assertTrue(game.isFinishing());
    }

    /**
     * Each test passes its own callbackId so the wait matches only this check's answer.
     */
    private Dialog checkWithUi(String callbackId) throws Exception {
        game.send("{\"target\":\"checkUpgrade\",\"params\":{\"withUI\":true},\"callbackId\":\"" + callbackId + "\"}");
        game.await("the check's answer", message -> message.optString("target").equals("checkUpgrade")
                && message.optString("callbackId").equals(callbackId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
