/*
 * Builds a non-cancelable two-button confirmation dialog and forwards the user's choice to a
 * DeleteAccountCallback, which its own comments describe as cancelling or carrying out the kick.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.widget.LifecycleDialog;
import com.bytedance.ttgame.module.account.impl.R;

public class DeleteAccountDialog extends LifecycleDialog {
    public interface DeleteAccountCallback {
        /**
         * 取消踢人
         */
        void onCancel();

        /**
         * 踢人
         */
        void onDelete();
    }

    public DeleteAccountDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteAccountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each call makes a new dialog; if inflation yields null the dialog is returned with no
     * content view. With a null callback no click listeners are attached.
     */
    public static DeleteAccountDialog create(Context context, DeleteAccountCallback callback) {
        final DeleteAccountDialog dialog = new DeleteAccountDialog(context, R.style.lifecycle_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_account, null);
        if (null != contentView) {
            Button btnLogin = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btnCancel = (Button) contentView.findViewById(R.id.btn_delete);
            if (callback != null) {
                // The dialog is dismissed before the callback runs, so it is already gone when the
                // callback acts.
                btnLogin.setOnClickListener(view -> {
                    dialog.dismissLifecycleDialog();
                    callback.onCancel();
                });
                btnCancel.setOnClickListener(view -> {
                    dialog.dismissLifecycleDialog();
                    callback.onDelete();
                });
            }
            dialog.setContentView(contentView);
            // Back presses and outside taps are both ignored, so the user has to answer through
            // the buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }
}
