package com.bytedance.melbevia.module.im.api.model;

import java.util.Map;

/**
 * The current user's settings of a conversation.
 */
public class IMConversationSettingInfo {

    public boolean stickTop; // 置顶

    public boolean mute; // 免打扰

    public boolean favor; // 收藏

    public Map<String, String> ext;
}
