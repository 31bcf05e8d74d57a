/*
 * Checks on the Robolectric application that the open id set at login survives resetUserInfo and a
 * freshly created service, while the current open id and access token are cleared.
 */
package com.bytedance.ttgame.main.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameSdkConfigServiceTest {

    @Test
    public void theLastOpenIdOutlivesTheLogoutAndARestartButTheLoginDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.INSTANCE.setAppContext(app);
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        config.init(app);

        // setUniqueId returns true only when the value changes, so the same id a second time gives
        // false.
        assertTrue(config.setUniqueId("open-1"));
        assertFalse(config.setUniqueId("open-1"));
        config.setAccessToken("token-1");
        // resetUserInfo empties the current id and token but keeps the last id.
        config.resetUserInfo();
        assertEquals("", config.getUniqueId());
        assertEquals("", config.getAccessToken());
        assertEquals("open-1", config.getsUniqueIdLast());

        // the next start of the app
        IGameSdkConfigService restarted = new GameSdkConfigService();
        // A new instance initialised with the same app reads the last id back, so it is persisted
        // and not only held by the first instance.
        restarted.init(app);

        assertEquals("open-1", restarted.getsUniqueIdLast());
        assertEquals("", restarted.getUniqueId());
    }
}
