package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** Whether the player has verified a real name, and the age it gives. */
@Keep
public class RealNameResult {
    public int code;
    public String message;
    public boolean hasRealName;
    public int age;
}
