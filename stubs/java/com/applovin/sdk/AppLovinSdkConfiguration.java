/*
 * Part of the stand-in for AppLovin's SDK (com.applovin; not rebuilt): what initialization found.
 * The stand-in has no geography service, so whether a consent dialog applies to the user is
 * unknown.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    /** One of the three states (constants, not an enum: the SDK's when on it names only two). */
    public static final class ConsentDialogState {
        public static final ConsentDialogState UNKNOWN = new ConsentDialogState("UNKNOWN");
        public static final ConsentDialogState APPLIES = new ConsentDialogState("APPLIES");
        public static final ConsentDialogState DOES_NOT_APPLY = new ConsentDialogState("DOES_NOT_APPLY");

        private final String name;

        private ConsentDialogState(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}
