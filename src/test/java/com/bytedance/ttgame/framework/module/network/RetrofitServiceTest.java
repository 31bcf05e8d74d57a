/*
 * Checks that the Retrofit service from ModuleManager can build a client for
 * ChannelConstants.GSDK_SERVER_URL and fetch settings through the settings API. The test starts
 * StandInServer and puts the string that start() returns under StandInServer.PROPERTY. Only then
 * does it give ModuleManager the application context and look up the service. The After method
 * undoes both steps, so no later test in the JVM sees the property or the server.
 */
package com.bytedance.ttgame.framework.module.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.melbevia.module.adjust.settings.AdjustSettingsApi;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import optional.adjust.SettingsResponse;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitServiceTest {

    @After
    public void stopTheServer() {
        // System properties last for the whole JVM, so the property is cleared before the server
        // stops and no later test reads the value of a server that is gone.
        System.clearProperty(StandInServer.PROPERTY);
        StandInServer.stop();
    }

    @Test
    public void fetchesTheSettingsOfTheGsdkHostFromTheStandInServer() throws Exception {
        // The property is set before the context is given and before the service is fetched, so
        // any setup that reads it sees the server's value.
        System.setProperty(StandInServer.PROPERTY, StandInServer.start());
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());

        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        AdjustSettingsApi api = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(AdjustSettingsApi.class);
        // execute() runs the call on the test thread and returns the finished response, so the
        // assertions below need no waiting.
        SsResponse<SettingsResponse> response = api.fetchSettings(true).execute();

        // A 200 status alone would also pass with an empty or unparsed body, so the success flag
        // and the non-null settings also check the body's contents.
        assertEquals(200, response.code());
        assertTrue(response.body().isSuccess());
        assertNotNull(response.body().getData().getSettings());
    }
}
