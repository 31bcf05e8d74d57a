/*
 * Models one conversation: ids, inbox and type, unread and message indexes, draft, membership,
 * latest message, and core and setting info. Setting queries read through settingInfo and return
 * false when it is null. The mention helpers treat the mentioned list as ordered, with the
 * earliest unread mention last.
 */
package com.bytedance.melbevia.module.im.api.model;

import java.util.List;
import java.util.Map;

public class IMConversation {
    public String conversationId; // 会话ID
    public long conversationShortId; // 会话短ID
    public int inboxType; // 收件箱类型
    public int conversationType; // 会话类型

    public long unreadCount;
    @Deprecated
    public long readIndex;
    @Deprecated
    public long minIndex;
    public long lastMessageIndex;
    public long lastMessageOrderIndex;
    public long updatedTime;
    /**
     * Starts as true, so a new conversation is treated as having more messages to load until
     * something clears the flag.
     */
    public boolean hasMore = true;
    public String draftContent;
    public long draftTime;
    /**
     * 会话成员数据
     */
    public IMMember member;
    @Deprecated
    public List<Long> memberIds; // 群聊成员列表
    // 会话是否可用
    public boolean isMember;
    public int memberCount;
    // 会话是否解散
    public boolean dissolved = false;
    // 最新消息
    public IMMessage lastMessage;
    public IMConversationCoreInfo coreInfo;
    public IMConversationSettingInfo settingInfo;

    public Map<String, String> localExt;

    // ========== 设置相关 ===========
    // 消息是否置顶
    @Deprecated
    public boolean isStickTop() {
        return settingInfo != null ? settingInfo.stickTop : false;
    }

    // 消息是否免打扰
    public boolean isMute() {
        return settingInfo != null ? settingInfo.mute : false;
    }

    // 会话是否收藏
    @Deprecated
    public boolean isFavorite() {
        return settingInfo != null ? settingInfo.favor : false;
    }

    @Deprecated
    public String ticket;

    /**
     * 是否为本地会话
     */
    public boolean isLocal() {
        // A short id of zero or below, such as 0 or -1, counts as local.
        return conversationShortId <= 0;
    }


    /**
     * 未读@我的消息列表
     */
    @Deprecated
    public List<IMMessage> unreadSelfMentionedMessages;

    public boolean hasUnreadSelfMentionedMsg() {
        if (unreadSelfMentionedMessages == null || unreadSelfMentionedMessages.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the uuid of the message picked by getFirstUnreadSelfMentionedMsg, or null when there
     * is none.
     */
    public String getFirstUnreadSelfMentionedMsgId() {
        IMMessage msg = getFirstUnreadSelfMentionedMsg();
        if (msg == null) {
            return null;
        }

        return msg.uuid;
    }

    /**
     * 获取未读消息中第一条@我的的消息
     */
    public IMMessage getFirstUnreadSelfMentionedMsg() {
        // A null or empty list gives null. Otherwise the last element is returned, so a three-item
        // list yields the item at index 2.
        if (unreadSelfMentionedMessages == null || unreadSelfMentionedMessages.isEmpty()) {
            return null;
        }

        // 第一条未读被@消息为 最后一条消息
        return unreadSelfMentionedMessages
            .get(unreadSelfMentionedMessages.size() - 1);
    }
}
