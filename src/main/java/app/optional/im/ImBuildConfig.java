/*
 * Fixed build constants for the IM module: release i18n build, debugging off, version code 1, same
 * app and SDK version name.
 */
package app.optional.im;

public final class ImBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.im";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.5.0-alpha7";
  public static final String SDK_VERSION_NAME = "2.5.0-alpha7";
}
