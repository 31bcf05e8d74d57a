/*
 * A Dialog tied to the lifecycle of the AppCompatActivity it is built with: when that activity is
 * destroyed, a showing dialog is dismissed and the dialog is marked destroyed, so later show or
 * dismiss calls do nothing. showDialog and dismissLifecycleDialog first check that the activity is
 * not finishing and the dialog is not destroyed. If an animation view has been set, showing plays
 * a scale-and-fade-in on it, and dismissing plays the reverse, closing the dialog only after that
 * animation ends. The dismiss paths here also clear the static currentDialog.
 */
package com.bytedance.melbevia.framework.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleDialog extends Dialog implements LifecycleObserver {
    protected View animationView = null;

    public static LifecycleDialog currentDialog;
    /**
     * Set only on the activity's ON_DESTROY and never reset, so a destroyed dialog can no longer
     * be shown or animated out.
     */
    private boolean destroyed;

    /**
     * Stays null when the context is not an AppCompatActivity; canShow then always returns false.
     */
    private AppCompatActivity activity;

    /**
     * Duration in milliseconds, shared by the enter and exit animations.
     */
    private int animationDuration = 100;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onActivityDestroy() {
        if (isShowing()) {
            dismiss();
            LifecycleDialog.currentDialog = null;
        }
        // Marked destroyed even if the dialog was not showing.
        destroyed = true;
    }

    public LifecycleDialog(@NonNull Context context) {
        super(context);
        // Other contexts leave activity null and register no lifecycle observer.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
            activity.getLifecycle().addObserver(this);
        }
    }

    public LifecycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
            activity.getLifecycle().addObserver(this);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }


    protected boolean canShow() {
        // The isShowing check makes repeated showDialog calls on an open dialog do nothing.
        return activity != null && !activity.isFinishing() && !destroyed && !isShowing();
    }

    public void showDialog() {


        if (canShow()) {

            if (getContentViewForAnimation() != null) {
                // The enter animation is attached before show() is called.
                getContentViewForAnimation().startAnimation(getEnterAnimation());
            }
            show();
        }

    }


    public void dismissLifecycleDialog() {
        if (activity != null && !activity.isFinishing() && !destroyed && isShowing()) {
            // With an animation view set, the dialog stays open until the exit animation's end
            // callback dismisses it.
            if (getContentViewForAnimation() != null) {
                getContentViewForAnimation().startAnimation(getExitAnimation());
            } else {
                dismiss();
                LifecycleDialog.currentDialog = null;
            }
        }
    }


    public Animation getEnterAnimation() {
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        // Scales from 0 to full size around the view's center, since both pivots are 0.5 relative
        // to the view itself.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));


        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animationDuration);

        return animationSet;
    }


    public Animation getExitAnimation() {
        AnimationSet animationSet = new AnimationSet(true);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animationDuration);
        // Fill-after keeps the view at scale 0 and alpha 0 once the animation ends, until the
        // posted dismiss runs.
        animationSet.setFillAfter(true);


        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // If the animation view was cleared to null before the animation ends, no dismiss
                // is posted.
                if (getContentViewForAnimation() != null) {
                    getContentViewForAnimation().post(new Runnable() {
                        @Override
                        public void run() {
                            // Calls Dialog.dismiss directly, so any subclass override of dismiss
                            // is bypassed.
                            LifecycleDialog.super.dismiss();
                            LifecycleDialog.currentDialog = null;
                        }
                    });
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }


    public View getContentViewForAnimation() {
        return animationView;
    }


    /**
     * Setting null turns off both animations, and dismissLifecycleDialog then dismisses at once.
     */
    public void setContextViewForAnimation(View view) {
        this.animationView = view;
    }

}
