/*
 * Stand-in for Google Play's in-app review (com.google.android.play.core.review), which Maven
 * Central does not serve: the ticket of one review flow, for the app it was asked for.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
