package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** A succession code and its id, as the player types them to take over an account. */
@Keep
public class SuccessionCodeInfo {
    public String successionId;
    public String successionCode;

    public SuccessionCodeInfo(String successionId, String successionCode) {
        this.successionId = successionId;
        this.successionCode = successionCode;
    }
}
