/*
 * Holds build metadata as compile-time string, int and boolean constants; no code here computes or
 * changes them.
 */
package optional.voice;

public final class ImplBuildConfig {
    public static final String applicationId = "com.bytedance.melbevia.module.voice.impl";
    public static final String buildType = "release";
    public static final int versionCode = 1;
    public static final String versionName = "2.7.0-alpha29";

    public static final String flavor = "i18n";
    /**
     * This is a separate literal from versionName, so updating one leaves the other unchanged.
     */
    public static final String sdkVersionName = "2.7.0-alpha29";
    public static final boolean debug = false;
}
