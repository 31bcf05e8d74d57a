/*
 * Holds fixed build constants for a release build of the i18n flavor.
 */
package com.bytedance.melbevia.account.api;

public final class ApiBuildConfig {
  /**
   * As a compile-time constant, DEBUG is inlined, so branches guarded by it drop out.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.account.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.10.0-dev23";
}
