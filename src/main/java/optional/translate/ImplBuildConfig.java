/*
 * Holds fixed build metadata for a release, non-debug build of the i18n flavor.
 */
package optional.translate;

public final class ImplBuildConfig {
  /**
   * These static final literals are inlined into callers at compile time, so changing them
   * requires recompiling callers.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.translate.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "282-alpha1";
  public static final String SDK_VERSION_NAME = "282-alpha1";
}
