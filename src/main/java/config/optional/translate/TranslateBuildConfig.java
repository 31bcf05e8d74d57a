/*
 * Exposes fixed release-build values for the translate implementation module as compile-time
 * constants that callers read directly.
 */
package config.optional.translate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class TranslateBuildConfig {

  /**
   * As a constant false, code guarded by this flag can be left out of compiled callers.
   */
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.translate.impl";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "i18n";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "2.9.0-alpha3";

  /**
   * Holds the same string as VERSION_NAME here, though it is a separate field.
   */
  public static final String IMPL_VERSION_NAME = "2.9.0-alpha3";
}
