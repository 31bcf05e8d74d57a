/*
 * Callbacks for broadcast messages: a page of received messages, or one deletion by session and
 * message index.
 */
package com.bytedance.melbevia.module.im.api.listener;

import com.bytedance.melbevia.module.im.api.model.IMMsgPageData;

/**
 * BroadcastMsgReceiver 会收到所有广播消息
 */
public interface BroadcastMsgReceiver {

    void onReceiveBroadcastMsg(IMMsgPageData msgPageData);

    void onDeleteBroadcastMsg(String sessionId, long msgIndex);

}
