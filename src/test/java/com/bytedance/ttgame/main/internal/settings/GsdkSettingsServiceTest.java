/*
 * Fetches the SDK settings from the local server and checks that the service keeps what it
 * received. The server is started and the value its start returns is published under
 * StandInServer.PROPERTY before the service is fetched; after each test the property is cleared
 * and the server stopped.
 */
package com.bytedance.ttgame.main.internal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.Settings;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsdkSettingsServiceTest {

    @After
    public void stopTheServer() {
        System.clearProperty(StandInServer.PROPERTY);
        StandInServer.stop();
    }

    @Test
    public void fetchesTheSdkSettingsAndKeepsThem() throws Exception {
        System.setProperty(StandInServer.PROPERTY, StandInServer.start());
        JsonObject held = new JsonObject();
        held.addProperty("debug_flag_open", true);
        // The server answers the gsdk key with this object.
        Settings.put("gsdk", held);
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        IGsdkSettingsService settingsService = ModuleManager.INSTANCE.getService(IGsdkSettingsService.class);

        AtomicReference<JSONObject> answered = new AtomicReference<>();
        // The callback may fire on the main looper after work elsewhere, so the loop sleeps and
        // idles the looper until an answer arrives, giving up after 500 rounds of 10 ms, about 5
        // s.
        settingsService.initSDKSettings(null).requestSDKSettings(answered::set);
        for (int i = 0; i < 500 && answered.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(answered.get());
        assertEquals(true, answered.get().getBoolean("debug_flag_open"));
        // getSDKSettings returns the very object handed to the callback.
        assertSame(answered.get(), settingsService.getSDKSettings());
    }
}
