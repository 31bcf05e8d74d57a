/*
 * One page of messages for a conversation, with cursors for the previous and next fetch.
 */
package com.bytedance.melbevia.module.im.api.model;

import java.util.List;

public class IMMsgPageData {

    public String conversationId; // 会话id
    public List<IMMessage> messageList;
    public long preCursor; // 返回新的拉取点
    public long nextCursor; // 返回新的拉取点

}
