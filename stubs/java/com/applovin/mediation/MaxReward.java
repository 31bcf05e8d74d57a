/*
 * Part of the stand-in for AppLovin MAX (com.applovin; not rebuilt): the reward of a rewarded ad.
 * The stand-in's ad units have no reward set up, so each gives the default: an empty label, 0.
 */
package com.applovin.mediation;

public class MaxReward {
    public static final String DEFAULT_LABEL = "";
    public static final int DEFAULT_AMOUNT = 0;

    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
