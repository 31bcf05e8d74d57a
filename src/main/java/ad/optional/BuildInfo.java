/*
 * Holds fixed build constants for this module, such as its version, application id, build type and
 * flavor, with debugging switched off.
 */
package ad.optional;

public final class BuildInfo {
	public static final String versionName = "2.8.2-samsung";
	public static final int versionCode = 1;
	public static final boolean debug = false;
	public static final String applicationId = "com.bytedance.melbevia.module.ad.impl";
	public static final String buildType = "release";
	public static final String flavor = "i18n";
	/**
	 * Reuses versionName, so the secondary version name always matches the primary one.
	 */
	public static final String secondaryVersionName = BuildInfo.versionName;
}
