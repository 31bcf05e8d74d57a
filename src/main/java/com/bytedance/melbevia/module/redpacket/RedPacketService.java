package com.bytedance.melbevia.module.redpacket;

import com.bytedance.melbevia.module.redpacket.api.IRedPacketService;

/**
 * IRedPacketService: after each channel login the SDK relates the red packet code the player came
 * with to the account. Nothing in this SDK takes such a code (the interface has no way to hand one
 * in and no deep link sets one), so a login has none to relate.
 */
public class RedPacketService implements IRedPacketService {
    @Override
    public void relateRedPacket() {
    }
}
