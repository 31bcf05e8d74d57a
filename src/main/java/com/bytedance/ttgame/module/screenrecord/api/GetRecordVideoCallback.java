/*
 * Delivers the outcome of getRecordSourceVideo to the caller.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface GetRecordVideoCallback {

    void onResult(RecordVideoResult recordVideoResult);
}
