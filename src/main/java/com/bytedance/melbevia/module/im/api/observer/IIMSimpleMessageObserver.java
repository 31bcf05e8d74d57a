package com.bytedance.melbevia.module.im.api.observer;

import java.util.List;

/**
 * Message changes of the conversation entered with IIMService.enterChatRoom.
 */
public interface IIMSimpleMessageObserver {

    void onMessageUpdate(String conversationId, String msgUuid);

    /**
     * reason is one of IMConstants.MsgListUpdateReason.
     */
    void onMessageListChange(String conversationId, int reason, List<String> insertMessageIds,
                             List<String> deleteMessageIds);
}
