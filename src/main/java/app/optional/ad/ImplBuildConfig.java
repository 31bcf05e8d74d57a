/*
 * Build-time constants for the optional ad implementation module, exposed as static finals.
 */
package app.optional.ad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ImplBuildConfig {

  /**
   * These are compile-time constants, so code that reads them inlines the values and must be
   * recompiled if they change.
   */
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.ad.impl";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "i18n";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "2.8.5-dev2";

  /**
   * A separate field from VERSION_NAME, though both hold the same string here.
   */
  public static final String SDK_VERSION_NAME = "2.8.5-dev2";
}
