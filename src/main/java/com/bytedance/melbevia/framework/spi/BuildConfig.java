package com.bytedance.melbevia.framework.spi;

/**
 * Compiler build parameters
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.bytedance.melbevia.framework.spi";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "cn";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
