package app.optional.download;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.bytedance.melbevia.module.download";
  public static final String buildType = "release";
  public static final String flavor = "i18n";
  public static final int versionCode = 1;
  public static final String versionName = "2.4.1-alpha2";
  public static final String versionNameAlias = "2.4.1-alpha2";
}
