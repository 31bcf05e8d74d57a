package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** A platform account bound to the player: its user id there, the platform type, name and avatar. */
@Keep
public class ExtraBindData {
    public long userId;
    public int user_type;
    public String avatar_url;
    public String nickname;
}
