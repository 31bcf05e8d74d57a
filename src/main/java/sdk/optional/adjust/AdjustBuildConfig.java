/*
 * Compile-time build constants for a release build of the i18n flavor, with debugging off.
 */
package sdk.optional.adjust;

public final class AdjustBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.adjust.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.8.5-dev3";
  /**
   * Holds the same string as VERSION_NAME.
   */
  public static final String SDK_VERSION_NAME = "2.8.5-dev3";
}
