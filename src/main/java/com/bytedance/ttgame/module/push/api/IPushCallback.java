package com.bytedance.ttgame.module.push.api;

/**
 * A listener that IPushService.addPushCallback keeps for push events (the push manager holds the
 * list). Nothing in the SDK calls a member on it, so it has none.
 */
public interface IPushCallback {
}
