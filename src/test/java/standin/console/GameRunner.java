/*
 * Part of the stand-in for the game (Unity's side): runs a session of the real application under
 * Robolectric, with the stand-in server started and the SDK's requests pointed at it first. The
 * server's classes stay outside Robolectric's sandbox, so the session and the tests see the one
 * server that answers. The device's screen recorder (ScreenRecorder) is installed.
 */
package standin.console;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.server.StandInServer;

public class GameRunner extends RobolectricTestRunner {

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty(StandInServer.PROPERTY, StandInServer.start());
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        return new Class<?>[]{ScreenRecorder.class};
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.server")
                .build();
    }
}
