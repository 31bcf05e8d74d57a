/*
 * Holds static compile-time constants describing a release, non-debug build of the IM module.
 */
package config.optional.im;

public final class ImBuildConfig {
    /**
     * As a constant false, code inside `if (DEBUG)` blocks can be left out at compile time.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bytedance.melbevia.module.im";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "i18n";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.6.0-alpha41";
    public static final String SDK_VERSION_NAME = "2.6.0-alpha41";
}
