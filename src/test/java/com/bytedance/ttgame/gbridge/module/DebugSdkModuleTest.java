/*
 * Drives the debug tool through the bridge. Setup sends registerDebugSdk, then showMagicBox adds a
 * floating icon to the decor view of the game window. A tap on the icon opens a dialog, its first
 * item sets a debug flag in shared preferences, and hideMagicBox removes the icon. The icon is
 * found by DebugTool.FLOAT_ICON_TAG, so that tag lookup tells a shown icon from a hidden one.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import g.optional.debug_sdk.DebugTool;
import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class DebugSdkModuleTest {
    private Activity game;

    @Before
    public void startTheGame() {
        // Keeps the activity so that its window and its shared preferences can be inspected later.
        game = GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerDebugSdk\"}");
    }

    @Test
    public void theMagicBoxIconComesAndGoes() throws Exception {
        GameConsole.send("{\"target\":\"showMagicBox\"}");
        View icon = game.getWindow().getDecorView().findViewWithTag(DebugTool.FLOAT_ICON_TAG);
        assertNotNull(icon);

        icon.performClick();
        // The dialog is taken from Robolectric's record of the latest dialog shown.
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        box.getListView().performItemClick(box.getListView().getChildAt(0), 0, 0);
        // The preference is read with a default of false, so it reads true only if the item click
        // wrote it.
        assertEquals(true, game.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                .getBoolean("debug_flag_open", false));

        GameConsole.send("{\"target\":\"hideMagicBox\"}");
        assertNull(game.getWindow().getDecorView().findViewWithTag(DebugTool.FLOAT_ICON_TAG));
    }
}
