/*
 * Receives conversation change callbacks; both list-change hooks default to doing nothing, so
 * implementers must supply only the two per-conversation methods.
 */
package com.bytedance.melbevia.module.im.api.observer;

import java.util.List;

public interface IIMSimpleConversationObserver {
    /**
     * Deprecated variant that passes no conversation ids.
     */
    @Deprecated
    default void onConversationListChange() {
    }

    /**
     * 这里的list表示变化前的会话列表
     */
    default void onConversationListChange(
            List<String> beforeUpdateConverdationIds,
            List<String> afterUpdateConverdationIds) {
    }

    void onConversationUpdate(String conversationId);

    void onMemberUpdate(String conversationId);
}
