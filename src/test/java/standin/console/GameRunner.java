/*
 * Part of the stand-in for the game (Unity's side): runs a session of the real application under
 * Robolectric, with the stand-in server started and the SDK's requests pointed at it first. The
 * server's classes stay outside Robolectric's sandbox, so the session and the tests see the one
 * server that answers (all but StandInRedirect, which the SDK's OkHttp clients use in the sandbox).
 */
package standin.console;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.server.StandInRedirect;
import standin.server.StandInServer;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GameRunner extends RobolectricTestRunner {

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty(StandInServer.PROPERTY, StandInServer.start());
    }

    /**
     * The server's classes are shared with the sandbox; StandInRedirect, an OkHttp interceptor that
     * the SDK's clients add inside the sandbox, is the sandbox's own (it must be the sandbox's
     * OkHttp Interceptor).
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String name : serverClasses()) {
            if (!name.equals(StandInRedirect.class.getName())) {
                builder.doNotAcquireClass(name);
            }
        }
        return builder.build();
    }

    private static List<String> serverClasses() {
        List<String> names = new ArrayList<>();
        try {
            File dir = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File[] files = new File(dir, "standin/server").listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".class")) {
                    names.add("standin.server." + file.getName().substring(0, file.getName().length() - 6));
                }
            }
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}
