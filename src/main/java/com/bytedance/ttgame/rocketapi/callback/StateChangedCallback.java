package com.bytedance.ttgame.rocketapi.callback;

/** Told each time a watched device state (battery charging, headset plugged) changes. */
public interface StateChangedCallback {
    void stateChanged(boolean status);
}
