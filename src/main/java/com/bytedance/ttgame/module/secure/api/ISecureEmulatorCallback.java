package com.bytedance.ttgame.module.secure.api;

/**
 * Callback of ISecureService.isEmulator / isEmulatorBackUp. No caller in the project shows its
 * members; the result can also be polled through getIsEmulatorResult and getEmulatorType.
 */
public interface ISecureEmulatorCallback {
}
