package com.bytedance.ttgame.framework.module.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.spi.Module;
import com.bytedance.melbevia.module.emoticon.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleManagerTest {

    @Test
    public void loadsTheModulesThatTheAssetsNameAndInitsTheirLifecycles() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = new SdkConfig();
        ModuleManager.INSTANCE.setAppContext(app);
        ModuleManager.INSTANCE.setSdkConfig(config);

        ModuleManager.INSTANCE.loadModules();
        Module emoticon = ModuleManager.INSTANCE.getModuleByName("emoticon");
        assertNotNull(emoticon);
        assertEquals("2.11.0", emoticon.getVersionName());
        emoticon.init();

        assertNotNull(Lifecycle.moduleContext);
        assertSame(app, Lifecycle.moduleContext.appContext);
        assertSame(config, Lifecycle.moduleContext.sdkConfig);
    }
}
