/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which is the game engine and is not
 * rebuilt: it holds the game's current activity, and the messages that the SDK sends to the game's
 * GameObjects wait in a queue, where the stand-in console and the tests read them.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message that reached a GameObject, as it was sent. */
    public static final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        received.add(message);
    }
}
