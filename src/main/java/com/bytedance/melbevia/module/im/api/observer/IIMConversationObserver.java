package com.bytedance.melbevia.module.im.api.observer;

/**
 * Older conversation-list observer, kept for the deprecated IIMService register/unregister pair;
 * use IIMSimpleConversationObserver.
 */
@Deprecated
public interface IIMConversationObserver {
}
