/*
 * Compile-time constants for a release, non-debug build of the i18n flavor, which other code reads
 * as static fields.
 */
package optional.adjust;

public final class AdjustImplBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.adjust.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.7.0-rc5";
  /**
   * Holds the same text as VERSION_NAME.
   */
  public static final String SDK_VERSION = "2.7.0-rc5";
}
