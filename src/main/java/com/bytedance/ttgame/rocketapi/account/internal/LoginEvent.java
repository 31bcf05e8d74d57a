package com.bytedance.ttgame.rocketapi.account.internal;

/** Posted on EventBus when a channel login has been verified. */
public class LoginEvent {
}
