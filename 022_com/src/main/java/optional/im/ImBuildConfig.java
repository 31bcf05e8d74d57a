/*
 * Holds constants describing a release, non-debug build of the i18n flavor, with its application
 * id and version fields.
 */
package optional.im;

public final class ImBuildConfig {
  /**
   * Constant fields like these are inlined into the classes that use them, so changing a value
   * means recompiling those classes.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.im";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.6.0-alpha63";

  public static final String SDK_VERSION_NAME = "2.6.0-alpha63";
}
