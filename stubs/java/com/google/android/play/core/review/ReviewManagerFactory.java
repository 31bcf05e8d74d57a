/*
 * Stand-in for Google Play's in-app review (com.google.android.play.core.review), which Maven
 * Central does not serve. Play on this device always grants a review flow and shows its rating card
 * (the card is Play's own screen, not the app's); the stand-in keeps the package of every card it
 * showed, where a run or a test reads it (shownReviews()).
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class ReviewManagerFactory {
    private static final List<String> SHOWN = new ArrayList<>();

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.done(new ReviewInfo(packageName));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                synchronized (SHOWN) {
                    SHOWN.add(reviewInfo.packageName);
                }
                return Task.done(null);
            }
        };
    }

    /** The packages whose rating card Play showed, oldest first. */
    public static List<String> shownReviews() {
        synchronized (SHOWN) {
            return new ArrayList<>(SHOWN);
        }
    }
}
