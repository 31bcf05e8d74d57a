/*
 * Status codes checked against Result.code; SUCCESS equals that field's default of zero.
 */
package com.bytedance.ttgame.module.emoticon.api;

public class EmoticonConstants {
    public static final int SUCCESS = 0;
    public static final int ERROR_OTHER = -9999;        // 其他
}
