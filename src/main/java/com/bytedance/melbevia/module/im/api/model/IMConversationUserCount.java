package com.bytedance.melbevia.module.im.api.model;

/**
 * Online user count of one conversation, asked for and answered through IIMService.getUserCount.
 */
public class IMConversationUserCount {

    public long conversationShortId;

    public int conversationType;

    public long count;
}
