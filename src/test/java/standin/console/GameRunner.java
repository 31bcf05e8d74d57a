/*
 * Part of the stand-in for the game (Unity's side): runs a session of the real application under
 * Robolectric, with the stand-in server started and the SDK's requests pointed at it first. The
 * server's classes stay outside Robolectric's sandbox, so the session and the tests see the one
 * server that answers; but StandInRedirect, the interceptor that OkHttp calls inside the sandbox,
 * is loaded there with OkHttp.
 */
package standin.console;

import java.io.File;
import java.net.URISyntaxException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.server.StandInRedirect;
import standin.server.StandInServer;

public class GameRunner extends RobolectricTestRunner {

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty(StandInServer.PROPERTY, StandInServer.start());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        File[] classes = serverClassFolder().listFiles((dir, name) -> name.endsWith(".class"));
        for (File file : classes) {
            String name = "standin.server." + file.getName().substring(0, file.getName().length() - ".class".length());
            if (!name.equals(StandInRedirect.class.getName())) {
                builder.doNotAcquireClass(name);
            }
        }
        return builder.build();
    }

    private static File serverClassFolder() {
        try {
            File root = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(root, "standin/server");
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
