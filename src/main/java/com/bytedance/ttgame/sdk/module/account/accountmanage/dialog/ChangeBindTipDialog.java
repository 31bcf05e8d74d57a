/*
 * Builds a two-button dialog asking the user to confirm switching a binding from one type to
 * another. It reuses the unbind tip layout with a relabelled confirm button. The message and
 * button text come from string resources, and each click dismisses the dialog and then calls
 * ChangeBindListener.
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

public class ChangeBindTipDialog extends LifecycleDialog {

    /**
     * onChange fires for the confirm button, which is btn_unbind in the layout, and onCancel fires
     * for btn_cancel.
     */
    public interface ChangeBindListener {
        void onChange();

        void onCancel();
    }

    public ChangeBindTipDialog(@NonNull Context context) {
        super(context);
    }

    public ChangeBindTipDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null for a null context. If changeBindListener is null, both buttons are left
     * without click listeners and do not close the dialog.
     */
    public static ChangeBindTipDialog create(Context context, ChangeBindTipDialog.ChangeBindListener changeBindListener, String originBindTypeStr, String targetBindTypeStr) {
        if (context == null) {
            return null;
        }

        final ChangeBindTipDialog dialog = new ChangeBindTipDialog(context, R.style.lifecycle_dialog);
        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_unbind_tip, null);
        Button btnCancel = content.findViewById(R.id.btn_cancel);
        Button btnChange = content.findViewById(R.id.btn_unbind);

        String title = context.getResources().getString(R.string.gsdk_account_change_bind_confirm);
        btnChange.setText(title);

        TextView tvTip = content.findViewById(R.id.tv_tip_message);

        // The format string receives originBindTypeStr first and targetBindTypeStr second, so
        // swapping the arguments swaps them in the shown text.
        String message = String.format(context.getResources().getString(R.string.gsdk_account_bind_tip), originBindTypeStr, targetBindTypeStr);
        tvTip.setText(message);

        if (changeBindListener != null) {
            btnCancel.setOnClickListener(v -> {
                dialog.dismissLifecycleDialog();
                changeBindListener.onCancel();
            });

            btnChange.setOnClickListener(v -> {
                dialog.dismissLifecycleDialog();
                changeBindListener.onChange();
            });
        }

        dialog.setContentView(content);

        return dialog;
    }
}
