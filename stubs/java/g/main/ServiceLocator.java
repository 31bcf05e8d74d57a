/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): finds the optional services the library reports to (such as
 * apm's IEnsure). None is installed in this program, so it answers null.
 */
package g.main;

public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T getService(Class<T> clazz) {
        return null;
    }
}
