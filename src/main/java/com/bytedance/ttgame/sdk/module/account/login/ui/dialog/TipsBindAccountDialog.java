/*
 * Shows a prompt offering to link an account or enter the game. It reuses the static currentDialog
 * field it inherits rather than building a new dialog while a live one of this type exists. On
 * every call it inflates new content and rewires the buttons to the given TipsBindAccountCallback.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.widget.LifecycleDialog;
import com.bytedance.ttgame.module.account.impl.R;

public class TipsBindAccountDialog extends LifecycleDialog {
    public interface TipsBindAccountCallback {
        /**
         * 进入游戏
         */
        void onEnter();

        /**
         * 绑定账号
         */
        void onBind();
    }

    public TipsBindAccountDialog(@NonNull Context context) {
        super(context);
    }

    public TipsBindAccountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static TipsBindAccountDialog create(Context context, TipsBindAccountCallback callback) {
        // Double-checked creation: the unlocked test skips the lock in the common case, and the
        // same test repeated under the class lock stops concurrent callers from both replacing the
        // instance. A new dialog is made when none exists, the old one reports isDestroyed(), or
        // it is another dialog type. A reused dialog keeps the Context it was first built with.
        if (currentDialog == null
                || currentDialog.isDestroyed()
                || !(currentDialog instanceof TipsBindAccountDialog)) {
            synchronized (TipsBindAccountDialog.class) {
                if (currentDialog == null
                        || currentDialog.isDestroyed()
                        || !(currentDialog instanceof TipsBindAccountDialog)) {
                    currentDialog = new TipsBindAccountDialog(context, R.style.lifecycle_dialog);
                }
            }
        }
        // A fresh view is inflated on every call and replaces the reused dialog's content, so the
        // buttons wired below belong to this call's callback.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bind_tip, null);
        Button btnBind = null;
        Button btnEnter = null;
        if (null != contentView) {
            btnBind = contentView.findViewById(R.id.btn_bind);
            btnEnter = contentView.findViewById(R.id.btn_enter);

        }
        // Listeners are attached only when a callback is given and both buttons were found;
        // otherwise the new buttons get no listeners.
        if (callback != null
                && btnBind != null
                && btnEnter != null) {
            btnBind.setOnClickListener(view -> {
                // currentDialog is read when the button is clicked, not when the listener is
                // created.
                currentDialog.dismissLifecycleDialog();
                callback.onBind();
            });
            btnEnter.setOnClickListener(view -> {
                currentDialog.dismissLifecycleDialog();
                callback.onEnter();
            });
        }
        if (null != contentView) {
            currentDialog.setContentView(contentView);
        }
        // The checks above leave currentDialog holding a TipsBindAccountDialog, which this cast
        // relies on.
        return (TipsBindAccountDialog) currentDialog;
    }
}
