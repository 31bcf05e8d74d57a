/*
 * A dialog that closes itself when its hosting AppCompatActivity is destroyed. The two public
 * constructors register the dialog as a lifecycle observer when the context is an
 * AppCompatActivity. When the activity is destroyed, onActivityDestroy dismisses the dialog and
 * sets a destroyed flag. showDialog and dismissLifecycleDialog check that flag, whether the
 * activity is finishing and whether the dialog is showing, so calls made after destruction do
 * nothing.
 */
package com.bytedance.melbevia.framework.module.widget;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 一个使用了Lifecycle组件的dialog，在activity销毁时候，自动关闭该dialog
 */
public class LifecycleDialog extends Dialog implements LifecycleObserver {
    private AppCompatActivity mActivity;
    /**
     * Set only by onActivityDestroy and never cleared, so once the activity is destroyed the
     * guarded show and dismiss methods stop acting for good.
     */
    private boolean mStatusDestroyed;

    /**
     * Dismiss directly before setting the flag: dismissLifecycleDialog does nothing while the
     * activity is finishing or once mStatusDestroyed is true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onActivityDestroy(){
        if(isShowing()){
            dismiss();
        }
        mStatusDestroyed = true;
    }


    public LifecycleDialog(@NonNull Context context) {
        super(context);
        if(context instanceof AppCompatActivity){
            mActivity = (AppCompatActivity) context;
            mActivity.getLifecycle().addObserver(this);
        }

    }

    public LifecycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if(context instanceof AppCompatActivity){
            mActivity = (AppCompatActivity) context;
            mActivity.getLifecycle().addObserver(this);
        }
    }

    /**
     * This constructor registers no observer and leaves mActivity null, so isShowable is always
     * false and showDialog never shows a dialog built this way.
     */
    protected LifecycleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected boolean isShowable(){
        if(mActivity != null
                && !mActivity.isFinishing()
                && !mStatusDestroyed
                && !isShowing()){
            return true;
        } else {
            return false;
        }
    }


    public void showDialog() {
        if (isShowable()) {
            show();
        }
    }

    public void dismissLifecycleDialog(){
        if(mActivity != null
                && !mActivity.isFinishing()
                && !mStatusDestroyed
                && isShowing()){
            dismiss();
        }
    }
}
