/*
 * Holds fixed build constants for the account API module: its identifier, release build type,
 * version values, debug flag and localization setting.
 */
package com.bytedance.melbevia.account.api;

public final class AccountApiBuildConfig {
  public static final String applicationId = "com.bytedance.melbevia.account.api";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "2.10.0-dev18";
  public static final boolean debug = false;
  public static final String localization = "i18n";
}
