/*
 * Fixed build constants for the ad implementation module, marking a non-debug release of the i18n
 * flavor with version details.
 */
package app.optional.ad;

public final class ImplBuildConfig {
    public static final boolean isDebug = false;

    public static final String applicationId = "com.bytedance.melbevia.module.ad.impl";

    public static final int versionCode = 1;
    public static final String versionName = "2.8.0-rc6";

    public static final String buildType = "release";
    public static final String flavor = "i18n";
    /**
     * Holds the same text as versionName.
     */
    public static final String sdkVersion = "2.8.0-rc6";
}
