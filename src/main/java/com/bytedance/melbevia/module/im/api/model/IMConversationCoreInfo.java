/*
 * Plain mutable fields with no checks; any of the strings or the ext map may be null.
 */
package com.bytedance.melbevia.module.im.api.model;

import java.util.Map;

/**
 * Server-side data of a conversation.
 */
public class IMConversationCoreInfo {

    public long owner; // 群主ID

    public String name;

    public String desc;

    public String icon;

    public String notice;

    public Map<String, String> ext;
}
