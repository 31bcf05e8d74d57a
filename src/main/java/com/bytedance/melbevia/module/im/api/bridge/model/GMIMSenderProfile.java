package com.bytedance.melbevia.module.im.api.bridge.model;

import androidx.annotation.Keep;

/**
 * Sender of a GMIMMessage; the keys are those IMMapUtil writes for "senderProfile".
 */
@Keep
public class GMIMSenderProfile {

    public String basicExtInfo;
    public String senderNickName;
    public String senderPortrait;
}
