package app.optional.push;

/**
 *push build info
 */
public final class PushBuildInfo {

    /**
     * The constant DEBUG.
     */
    public static final boolean DEBUG = Boolean.parseBoolean(null);

    /**
     * The constant APPLICATION_ID.
     */
    public static final String APPLICATION_ID = "com.bytedance.melbevia.module.push";

    /**
     * The constant BUILD_TYPE.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The constant FLAVOR.
     */
    public static final String FLAVOR = "i18n";

    /**
     * The constant VERSION_CODE.
     */
    public static final int VERSION_CODE = 1;

    /**
     * The constant VERSION_NAME.
     */
    public static final String VERSION_NAME = "2.9.0-alpha89";
    /**
     * SDK version reported in the common parameters.
     */
    public static final String SDK_VERSION = "2.9.0-alpha89";

}
