/*
 * Holds build constants for a release build; as static final constant values, they are copied into
 * the classes that read them when those classes are compiled.
 */
package app.optional.ad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ImplBuildConfig {
  /**
   * Since this is a constant false, any code guarded by if (DEBUG) never runs.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.ad.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.8.0-alpha68";
  public static final String VERSION_LABEL = "2.8.0-alpha68";
}
