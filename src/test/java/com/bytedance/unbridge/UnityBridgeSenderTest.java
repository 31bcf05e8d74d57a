/*
 * Checks that prepareMainHandler, called on a plain thread without a Looper, gives that thread a
 * Looper and points mainHandler at it.
 */
package com.bytedance.unbridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityBridgeSenderTest {

    /**
     * mainHandler is static, so it is reset after each test and no later test sees this thread's
     * handler.
     */
    @After
    public void forgetTheHandler() {
        UnityBridgeSender.mainHandler = null;
    }

    @Test
    public void aThreadWithoutALooperGetsOneThatTheHandlerPostsTo() throws Exception {
        // The one-element array lets the lambda hand its looper out; join() runs before it is
        // read.
        Looper[] looper = new Looper[1];
        Thread unityThread = new Thread(() -> {
            UnityBridgeSender.prepareMainHandler();
            looper[0] = Looper.myLooper();
        });
        unityThread.start();
        unityThread.join();

        assertNotNull(looper[0]);
        assertSame(looper[0], UnityBridgeSender.mainHandler.getLooper());
    }
}
