package com.bytedance.melbevia.module.im.api.model;

/**
 * One member of a conversation.
 */
public class IMMember {

    public long uid; // 用户ID

    public String conversationId; // 所属会话ID

    public long sortOrder;

    public int role; // IMConstants.MemberRole

    public String alias; // 群内昵称
}
