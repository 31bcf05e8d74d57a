/*
 * Holds fixed build constants for the media upload module's release build, with debugging off.
 */
package melbevia.optional.mediaupload;

public final class MediaUploadBuildConfig {
    /**
     * As a compile-time false constant, code guarded by DEBUG can be dropped by the compiler.
     */
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.bytedance.melbevia.module.mediaupload";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "i18n";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.7.0-alpha75";
    public static final String SDK_VERSION_NAME = "2.7.0-alpha75";
}
