package com.bytedance.melbevia.module.im.api.bridge.model;

import androidx.annotation.Keep;

/**
 * One conversation of a broadCastUserCounter call, parsed from the game's JSON; the keys are those
 * IMMapUtil.convertBroadCastRet writes back.
 */
@Keep
public class GMIMBroadCastRet {

    public long conversationShortId;
    public int conversationType;
    public long counter;
}
