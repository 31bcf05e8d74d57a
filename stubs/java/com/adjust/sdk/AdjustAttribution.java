/*
 * Part of the stand-in for the Adjust SDK (com.adjust.sdk; not served): where the install came
 * from, and the device's Adjust id (adid).
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
}
