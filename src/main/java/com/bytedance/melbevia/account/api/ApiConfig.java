/*
 * Fixed build metadata as compile-time constants: package name, build type, region, debug flag and
 * version.
 */
package com.bytedance.melbevia.account.api;

public final class ApiConfig {
  public static final String packageName = "com.bytedance.melbevia.account.api";
  public static final String buildType = "release";
  public static final String region = "i18n";
  /**
   * As a compile-time constant, this value is inlined into the classes that read it.
   */
  public static final boolean isDebug = false;
  public static final String versionName = "2.10.0-dev21";
  public static final int versionCode = 1;
}
