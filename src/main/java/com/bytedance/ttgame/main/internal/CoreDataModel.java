/*
 * Holds activity names and splash settings in public fields, and @Keep keeps the class from being
 * removed when the app is shrunk.
 */
package com.bytedance.ttgame.main.internal;

import androidx.annotation.Keep;

@Keep
public class CoreDataModel {
    public String mainActivityName;
    public String launchActivityName;
    public boolean hasSplash;
    public int splashLength;
}
