package com.bytedance.ttgame.module.loccom.api.model;

/**
 * user Location cache related response code;
 */
public class ResponseCode {
    /**
     * These are not final, so any code can reassign them, and they cannot be used as switch case
     * labels.
     */
    public static int SUCCESS = 0;
    public static int ERROR = -211030;
}
