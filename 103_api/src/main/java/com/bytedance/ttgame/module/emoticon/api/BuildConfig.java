package com.bytedance.ttgame.module.emoticon.api;

/**
 * This class will be generated during build-time to reserve those build related options.
 */
final public class BuildConfig {
  final public static boolean DEBUG = false;
  final public static String APPLICATION_ID = "com.bytedance.ttgame.module.emoticon.api";
  final public static String BUILD_TYPE = "release";
  final public static String FLAVOR = "i18n";
  final public static int VERSION_CODE = 1;
  final public static String VERSION_NAME = "2.9.0-alpha52";
}
