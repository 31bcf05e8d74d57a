/*
 * Compile-time constants that identify a release build of the ad implementation module by
 * application id, build type, flavor and version.
 */
package optional.ad;

public final class ImplBuildConfig {
  /**
   * As a constant, this value is copied into any class that reads it, so changing it requires
   * recompiling those classes.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.ad.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.8.0-alpha28";
  public static final String SDK_VERSION_NAME = "2.8.0-alpha28";
}
