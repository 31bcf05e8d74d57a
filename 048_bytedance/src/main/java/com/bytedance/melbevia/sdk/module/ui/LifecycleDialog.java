/*
 * Wraps Dialog so that showing and hiding follow the lifecycle of an AppCompatActivity and can run
 * a scale-and-fade animation on a chosen view. The constructors that take an activity register the
 * dialog as a lifecycle observer. On ON_DESTROY the dialog dismisses itself and sets a flag that
 * blocks any later showDialog or dismissLifecycleDialog. showDialog starts the enter animation and
 * then shows the dialog. dismissLifecycleDialog either dismisses at once or plays the exit
 * animation, whose end listener posts the real dismissal.
 */
package com.bytedance.melbevia.sdk.module.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 利用OnLifecycleEvent等注解监听所属Activity的生命周期，
 * 例如onActivityDestroy在Activity销毁时会回调
 */
public class LifecycleDialog extends Dialog implements LifecycleObserver {

    private boolean mStatusDestroyed;//当Activity执行onDestroy后，会置mStatusDestroyed属性为true
    private AppCompatActivity mActivity;//具体的Activity类，例如LoginActivity等；确保弹窗和Activity的生命周期绑定
    // 展示、关闭动画的时长（毫秒）
    private final int animationDuringTime = 100;

    //弹窗展示、关闭动画时候的View，属于幕后操作，不需要知道这里
    protected View contextViewForAnimation = null;

    /**
     * Activity销毁时回调：关闭弹窗并标记为已销毁。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onActivityDestroy() {
        // Calls dismiss directly rather than dismissLifecycleDialog, so no exit animation plays on
        // activity destruction.
        if (isShowing()) {
            dismiss();
        }
        // The flag is set only after the dialog is dismissed; dismissLifecycleDialog does nothing
        // once the flag is true.
        mStatusDestroyed = true;
    }

    /**
     * 如果传入的Context是AppCompatActivity，
     * 则通过getLifecycle方法获取其生命周期，再addObserver即可。
     *
     * @param context Context上下文
     */
    public LifecycleDialog(@NonNull Context context) {
        super(context);
        // Only an AppCompatActivity context is stored and observed. With any other context
        // mActivity stays null, so isShowable is false and showDialog never shows the dialog.
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
            mActivity.getLifecycle().addObserver(this);//确保生命周期被绑定
        }
    }

    public LifecycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
            mActivity.getLifecycle().addObserver(this);
        }
    }

    protected LifecycleDialog(@NonNull Context context, boolean cancelable,
                              @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * @return 所属Activity已销毁，返回为true；否则为false
     */
    public boolean isDestroyed() {
        // Becomes true only after ON_DESTROY is received and is never reset.
        return mStatusDestroyed;
    }

    // 供内部子类使用
    protected boolean isShowable() {
        // Also requires the dialog not to be showing already, so a second showDialog while it is
        // visible does nothing.
        return mActivity != null && !mActivity.isFinishing() && !mStatusDestroyed && !isShowing();
    }

    /**
     * 展示弹窗的方法，外部调用，避免直接show——这样可以控制动画正常启动
     */
    public void showDialog() {
        if (isShowable()) {
            if (getContentViewForAnimation() != null) {
                // The animation is attached before show(), so it runs when the view is first drawn
                // in the dialog window.
                getContentViewForAnimation().startAnimation(getEnterAnimation());
            }
            show();
        }
    }

    /**
     * 关闭弹窗的外部方法，外部调用，避免直接dismiss——这样可以控制动画正常启动
     */
    public void dismissLifecycleDialog() {
        if (mActivity != null && !mActivity.isFinishing() && !mStatusDestroyed && isShowing()) {
            //内部动画操作处理，正常情况不需要修改
            if (getContentViewForAnimation() != null) {
                // Dismissal is left to the exit animation's end listener. If the animation view is
                // cleared before the animation ends, that listener skips the dismissal.
                getContentViewForAnimation().startAnimation(getExitAnimation());
            } else {
                //没有控制动画，直接进行销毁操作
                dismiss();
            }
        }
    }

    public Animation getEnterAnimation() {
        // A new set is built on each call, and the 100 ms duration given to the set applies to
        // both child animations. The view grows from zero size and full transparency to its normal
        // state.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//设置动画从中心位置开始
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1, 0.34f, 1));

        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(animationDuringTime);

        return set;
    }

    public Animation getExitAnimation() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//设置动画从中心位置开始
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1, 0.34f, 1));

        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(animationDuringTime);

        // fillAfter keeps the view at zero scale and zero alpha after the animation, so the view
        // does not snap back to full size before the posted dismissal runs.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getContentViewForAnimation() != null) {
                    // Posting defers the dismissal to a later pass of the view's message queue
                    // instead of running it inside the animation callback.
                    getContentViewForAnimation().post(new Runnable() {//动画结束后通过post再关闭弹窗
                        @Override
                        public void run() {
                            // Invokes Dialog's own dismiss, which bypasses any dismiss override in
                            // a subclass.
                            LifecycleDialog.super.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return set;
    }

    /**
     * Subclasses may override this getter. showDialog, dismissLifecycleDialog and the exit
     * listener all read the view through it, and a null result means no animation.
     */
    public View getContentViewForAnimation() {
        return contextViewForAnimation;
    }

    /**
     * Must be called before showDialog or dismissLifecycleDialog for those calls to animate.
     */
    public void setContextViewForAnimation(View contextView) {
        this.contextViewForAnimation = contextView;
    }
}
