/*
 * Stand-in for Google Play Core's OnCompleteListener (com.google.android.play.core.tasks), which
 * Maven Central does not serve.
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
