/*
 * Build constants for the push module; PushCommonParams reads FLAVOR to pick the app id and sends
 * SDK_VERSION, which here equals VERSION_NAME.
 */
package sdk.optional.push;

public final class PushBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.melbevia.module.push";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.9.0-alpha90";

  public static final String SDK_VERSION = "2.9.0-alpha90";
}
