/* Part of the stand-in for the VK SDK (com.vk.api.sdk), which is not served: the permissions a sign-in asks for. */
package com.vk.api.sdk.auth;

public enum VKScope {
    WALL, OFFLINE
}
