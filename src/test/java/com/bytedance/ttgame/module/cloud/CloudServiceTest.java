/*
 * Loads the app's cloud config from the local server and checks the callback data, the service's
 * own getters and the row written to the database. The server must be running and its value
 * published under StandInServer.PROPERTY before loading, and the app id must be set in SdkConfig
 * since it appears in the returned URL; the property is cleared and the server stopped after each
 * test.
 */
package com.bytedance.ttgame.module.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.RequestCloudData;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudServiceTest {

    @After
    public void stopTheServer() {
        System.clearProperty(StandInServer.PROPERTY);
        StandInServer.stop();
    }

    @Test
    public void fetchesTheCloudConfigOfTheAppAndStoresIt() throws Exception {
        System.setProperty(StandInServer.PROPERTY, StandInServer.start());
        SdkConfig config = new SdkConfig();
        config.appId = "1234";
        ModuleManager.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        ModuleManager.INSTANCE.setSdkConfig(config);
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);

        AtomicReference<ProtocolAddressData> fetched = new AtomicReference<>();
        cloud.loadCloudInfo(new ICloudServiceCallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(ProtocolAddressData address) {
                fetched.set(address);
            }

            @Override
            public void onFailed(ProtocolAddressData address) {
            }
        });
        // Polls like the settings test: up to 500 rounds of 10 ms, idling the main looper each
        // time so a posted callback can run.
        for (int i = 0; i < 500 && fetched.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The privacy policy URL ends with the app id set above, 1234.
        assertTrue(fetched.get().privacyPolicy.endsWith("/gsdk/protocol/privacy_policy?app_id=1234"));
        assertTrue(cloud.isRequestSuccess());
        // The service's user protocol URL is the same one handed to the callback.
        assertEquals(fetched.get().userAgreementUrl, cloud.userProtocolUrl());
        // fetchValue reads a key of the fetched config, here is_can_unbind as Boolean true.
        assertEquals(true, cloud.fetchValue("is_can_unbind"));
        // Room refuses the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The read runs on one worker thread, and get() blocks until it finishes, so the stored
        // row is ready for the check.
        RequestCloudData stored = executor.submit(() -> ModuleManager.INSTANCE.getService(IDatabaseService.class)
                .requestCloudDao().getLastWithThread()).get();
        executor.shutdown();
        // The stored policyUrl equals the fetched privacy policy, showing the fetch was written to
        // the database.
        assertEquals(fetched.get().privacyPolicy, stored.policyUrl);
    }
}
