/*
 * Compile-time constants describing the adjust module's build: a debug switch, an implementation
 * package name, and variant and version identifiers.
 */
package optional.adjust;

/**
 * Build constants of the adjust module.
 */
public final class AdjustBuildConfig {
  /**
   * As a static final false constant, it lets the compiler drop code guarded by it.
   */
  public static final boolean debug = false;
  public static final String implPackage = "com.bytedance.melbevia.module.adjust.impl";

  public static final String buildType = "release";
  public static final String flavor = "i18n";
  public static final int versionCode = 1;
  public static final String versionName = "2.7.0-alpha56";
  public static final String libraryVersion = "2.7.0-alpha56";
}
