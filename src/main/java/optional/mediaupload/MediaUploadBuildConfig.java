/*
 * Holds compile-time constants that describe a release build of the media upload module: its debug
 * flag, application ID, flavor and version values.
 */
package optional.mediaupload;

public final class MediaUploadBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.mediaupload";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.8.1-alpha7";
  /**
   * Holds the same string as VERSION_NAME.
   */
  public static final String SDK_VERSION_NAME = "2.8.1-alpha7";
}
