package com.example.webview_api;

/**
 * BuildConstants; build configuration values of the library.
 */
public final class BuildConstants {
  // build type: release.
  public static final String BUILD_TYPE = "release";

  // flavor: i18n.
  public static final String FLAVOR = "i18n";

  // VersionName: 2.10.0-dev12
  public static final String VERSION_NAME = "2.10.0-dev12";

  // VersionCode: 1
  public static final int VERSION_CODE = 1;

  // DEBUG mode =false.
  public static final boolean DEBUG = false;

  // Package Name of our library: com.example.webview_api
  public static final String LIBRARY_PACKAGE_NAME = "com.example.webview_api";
}
