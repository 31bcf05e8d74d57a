package com.bytedance.ttgame.main.internal;

import androidx.annotation.Keep;

/** Whether the device is an emulator, and whose. */
@Keep
public class EmulatorResult {
    public boolean isEmulator;
    public String emulatorBrand;

    public EmulatorResult(boolean isEmulator, String emulatorBrand) {
        this.isEmulator = isEmulator;
        this.emulatorBrand = emulatorBrand;
    }
}
