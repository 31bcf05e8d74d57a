/*
 * Holds fixed compile-time constants that describe the release build of the ad implementation
 * module in its i18n flavor.
 */
package optional.ad;

public final class ImplBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.ad.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.8.0-alpha82";
  /**
   * Matches VERSION_NAME here and is a separate constant, so the two can differ.
   */
  public static final String PACKAGE_VERSION_NAME = "2.8.0-alpha82";
}
