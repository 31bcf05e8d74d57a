/*
 * Exposes fixed release-build constants for the adjust implementation module as static final
 * fields, with no state and no required call order.
 */
package config.optional.adjust;

/**
 * Build configuration of the adjust module implementation.
 */
public final class AdjustBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.adjust.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.8.0-alpha107";
  /**
   * Holds the same string as VERSION_NAME, but as a separate constant.
   */
  public static final String SDK_VERSION = "2.8.0-alpha107";
}
