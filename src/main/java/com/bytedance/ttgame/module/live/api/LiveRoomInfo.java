package com.bytedance.ttgame.module.live.api;

/** A live room, as the live service answers it; the bridge sends its fields as they are. */
public class LiveRoomInfo {
}
