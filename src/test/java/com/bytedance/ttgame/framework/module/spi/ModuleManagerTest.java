/*
 * Checks that by the time the test method runs, the "emoticon" module is loaded at version 2.11.0
 * and has finished its init. It also checks that its Lifecycle got the application and
 * ModuleManager's own SdkConfig, whose appId is "100001". The method starts nothing itself, so all
 * of this comes from starting under GameRunner.
 */
package com.bytedance.ttgame.framework.module.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.melbevia.framework.module.spi.Module;
import com.bytedance.melbevia.module.emoticon.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class ModuleManagerTest {

    @Test
    public void theStartLoadsTheModulesThatTheAssetsNameAndInitsTheirLifecycles() {
        Module emoticon = ModuleManager.INSTANCE.getModuleByName("emoticon");
        assertNotNull(emoticon);
        assertEquals("2.11.0", emoticon.getVersionName());
        assertTrue(emoticon.isInitDone());

        // assertSame rather than assertEquals, so the lifecycle must hold the very same objects,
        // not equal ones.
        assertSame(RuntimeEnvironment.getApplication(), Lifecycle.moduleContext.appContext);
        assertSame(ModuleManager.INSTANCE.getSdkConfig(), Lifecycle.moduleContext.sdkConfig);
        assertEquals("100001", Lifecycle.moduleContext.sdkConfig.appId);
    }
}
