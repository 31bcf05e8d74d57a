package com.bytedance.melbevia.module.im.api.listener;

import com.bytedance.melbevia.module.im.api.model.IMMessage;
import com.bytedance.melbevia.module.im.api.model.MsgOpResult;

/**
 * Outcome of a message operation (send, resend, broadcast send). message may be null.
 */
public interface MsgOpListener {

    void onResult(MsgOpResult result, IMMessage message);
}
