/*
 * Builds the unbind confirmation dialog: a fixed message with Cancel and Confirm buttons, each of
 * which dismisses the dialog and reports to a ConfirmCallback. It uses the same layout as
 * ChangeBindTipDialog and differs only in the confirm label, the message resource and the callback
 * type.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.widget.LifecycleDialog;
import com.bytedance.ttgame.module.account.impl.R;

import account.tt_sdk_account.ConfirmCallback;

public class UnbindTipDialog extends LifecycleDialog {

    public UnbindTipDialog(@NonNull Context context) {
        super(context);
    }

    public UnbindTipDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null for a null context. Otherwise the dialog is returned unshown, with its content
     * view set.
     */
    public static UnbindTipDialog create(Context context, ConfirmCallback confirmCallback) {
        if (context == null) {
            return null;
        }

        final UnbindTipDialog dialog = new UnbindTipDialog(context, R.style.lifecycle_dialog);
        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_unbind_tip, null);
        Button btnCancel = content.findViewById(R.id.btn_cancel);
        Button btnUnbind = content.findViewById(R.id.btn_unbind);

        String unbindTitle = context.getResources().getString(R.string.gsdk_account_confirm);
        btnUnbind.setText(unbindTitle);

        TextView tvTip = content.findViewById(R.id.tv_tip_message);

        String message = context.getResources().getString(R.string.gsdk_account_unbind_tip);
        tvTip.setText(message);

        // A null callback leaves both buttons without listeners, so neither tap closes the dialog.
        if (confirmCallback != null) {
            btnCancel.setOnClickListener(v -> {
                dialog.dismissLifecycleDialog();
                confirmCallback.onCancel();
            });

            btnUnbind.setOnClickListener(v -> {
                // Dismissal is requested before onConfirm runs, matching the cancel path's order.
                dialog.dismissLifecycleDialog();
                confirmCallback.onConfirm();
            });
        }

        dialog.setContentView(content);

        return dialog;
    }
}
