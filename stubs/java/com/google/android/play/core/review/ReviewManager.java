/*
 * Stand-in for Google Play's in-app review (com.google.android.play.core.review), which Maven
 * Central does not serve: asks Play for a review flow, and shows its rating card over an activity.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
