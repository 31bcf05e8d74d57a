package com.bytedance.melbevia.module.rn.api;

import com.bytedance.melbevia.module.rn.api.model.UnityMessage;

/**
 * Receives the messages that RN pages send to the game.
 */
public interface IUnityNotificationListener {

    void OnUnityRegisterUpdateListener(UnityMessage unityMessage);
}
