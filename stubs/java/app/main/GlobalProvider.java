/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): the one
 * provider of app-wide facts that the push SDK's pieces share, set by the host.
 */
package app.main;

public abstract class GlobalProvider {
    private static volatile GlobalProvider instance;

    public static void setInstance(GlobalProvider provider) {
        instance = provider;
    }
}
