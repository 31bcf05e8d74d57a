package com.bytedance.ttgame.channel.account;

/** Codes of a refused channel login that the user must acknowledge in a dialog, not a toast. */
public class ChannelLoginErrorCode {
    /** The server refuses this account's login (it is closed or blocked). */
    public static final int LOGIN_REFUSED = -5000;

    public static boolean isFailNeedDialog(int code) {
        return code == LOGIN_REFUSED;
    }
}
