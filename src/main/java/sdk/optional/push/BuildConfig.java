package sdk.optional.push;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.module.push";
    public static final String BUILD_TYPE = "release";
    public static final String REGION = "i18n";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.11.0.0-dev3";
    public static final String SDK_VERSION = "2.11.0.0-dev3";
}
