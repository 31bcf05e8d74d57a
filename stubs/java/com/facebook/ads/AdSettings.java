/*
 * Stand-in for Facebook Audience Network's AdSettings (com.facebook.ads; the ad network's SDK, not
 * rebuilt): the data processing options (e.g. "LDU") and the country and state they apply to,
 * kept as they are set; the one-argument form leaves country and state 0.
 */
package com.facebook.ads;

public final class AdSettings {
    private static volatile String[] dataProcessingOptions = new String[0];
    private static volatile int dataProcessingCountry;
    private static volatile int dataProcessingState;

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options.clone();
        dataProcessingCountry = country;
        dataProcessingState = state;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions.clone();
    }

    public static int getDataProcessingCountry() {
        return dataProcessingCountry;
    }

    public static int getDataProcessingState() {
        return dataProcessingState;
    }
}
