package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** Whether the player has opened the friend chain permission on a platform. */
@Keep
public class ChainPermissionResult {
    public int code;
    public String message;
    public boolean hasPermission;
}
