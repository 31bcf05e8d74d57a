/*
 * Holds build constants for the account API module: release build type, i18n flavor, and debug
 * turned off.
 */
package com.bytedance.ttgame.account.api;

public final class AccountConfig {
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.account.api";
  public static final String VERSION_NAME = "2.10.0-dev24";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
}
