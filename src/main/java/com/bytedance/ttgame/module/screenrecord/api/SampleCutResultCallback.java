/*
 * Receives the cut clips and the merged video of sampleProcessVideo as one result.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface SampleCutResultCallback {

    void onResult(SampleCutResult cutResult);
}
