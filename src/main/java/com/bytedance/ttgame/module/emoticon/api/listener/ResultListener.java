/*
 * Callback that receives one Result holding a code, a message and typed data.
 */
package com.bytedance.ttgame.module.emoticon.api.listener;

import com.bytedance.ttgame.module.emoticon.api.Result;

public interface ResultListener<T> {
    void onResult(Result<T> result);
}
