package com.bytedance.melbevia.module.im.api.listener;

import com.bytedance.melbevia.module.im.api.model.ConversationOpResult;
import com.bytedance.melbevia.module.im.api.model.IMConversation;

/**
 * Outcome of a conversation operation. conversation may be null.
 */
public interface ConversationOpListener {

    void onResult(ConversationOpResult result, IMConversation conversation);
}
