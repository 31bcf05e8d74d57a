/*
 * Receives the outcome of deleteVideoRecord as a numeric code and a message.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface DeleteVideoRecordCallback {

    void onResult(int code, String message);
}
