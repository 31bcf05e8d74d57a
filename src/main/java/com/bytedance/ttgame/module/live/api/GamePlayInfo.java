package com.bytedance.ttgame.module.live.api;

/** A game play's configuration, as the live service answers it; the bridge sends its fields as they are. */
public class GamePlayInfo {
}
