/*
 * Holds fixed build settings for the translate module; as static final constants they are inlined
 * into any class that reads them.
 */
package g.optional.translate;

public final class TranslateConfig {
  public static final String IMPL_PACKAGE = "com.bytedance.melbevia.module.translate.impl";

  public static final String BUILD_TYPE = "release";

  public static final String CHANNEL = "i18n";

  /**
   * Being a constant false, code guarded by if (DEBUG) is compiled out.
   */
  public static final boolean DEBUG = false;

  public static final String SDK_VERSION = "2.9.0-alpha38";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "2.9.0-alpha38";
}
