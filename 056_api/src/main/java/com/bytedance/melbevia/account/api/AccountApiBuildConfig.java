/*
 * Compile-time constants describing this library build: a non-debug release build of the i18n
 * flavor, with its package, version code and version name.
 */
package com.bytedance.melbevia.account.api;

public final class AccountApiBuildConfig {
    /**
     * As static final constants, these values are inlined into calling code when it is compiled.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.melbevia.account.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "i18n";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.10.0-dev14";
}
