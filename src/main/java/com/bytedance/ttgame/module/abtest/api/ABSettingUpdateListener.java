package com.bytedance.ttgame.module.abtest.api;

/**
 * Listener of the AB test state, added through IABTestService.registerListener. No caller in the
 * project shows its members.
 */
public interface ABSettingUpdateListener {
}
