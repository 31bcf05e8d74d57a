package com.bytedance.melbevia.module.im.api.observer;

/**
 * Older message observer, kept for the deprecated IIMService.enterChatRoom overloads; use
 * IIMSimpleMessageObserver.
 */
@Deprecated
public interface IIMMessageObserver {
}
