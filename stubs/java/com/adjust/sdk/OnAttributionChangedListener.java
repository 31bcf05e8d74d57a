/*
 * Part of the stand-in for the Adjust SDK (com.adjust.sdk; not served): told when the attribution
 * is known or changes.
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
