/*
 * Part of the stand-in for Google Play services' tasks (com.google.android.gms.tasks; not served):
 * told when a task completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
