package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/** A succession (account hand-over) code: its id and the code itself. */
@Keep
public class TTSuccessionCodeInfo {
    public String succession_id;
    public String succession_code;

    public TTSuccessionCodeInfo() {
    }

    public TTSuccessionCodeInfo(String succession_id, String succession_code) {
        this.succession_id = succession_id;
        this.succession_code = succession_code;
    }
}
