/*
 * Builds a confirm dialog that shows a caller-supplied message and two buttons, and routes taps to
 * a ConfirmCallback. create inflates the layout and sets the message, then asks SingleLineChecker
 * whether the horizontal unbind button fits on one line. Its callback picks either the horizontal
 * or the vertical button pair and wires their clicks. Each click dismisses the dialog before
 * notifying the callback.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.widget.LifecycleDialog;
import com.bytedance.ttgame.module.account.impl.R;

import account.tt_sdk_account.ConfirmCallback;
import account.tt_sdk_account.SingleLineChecker;

public class BindConflictTipDialog extends LifecycleDialog {

    public BindConflictTipDialog(@NonNull Context context) {
        super(context);
    }

    public BindConflictTipDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null when context is null, so callers must check before showing. The returned dialog
     * already has its content view set but is not shown.
     */
    public static BindConflictTipDialog create(Context context, ConfirmCallback confirmCallback, String confirmTip) {
        if (context == null) {
            return null;
        }

        final BindConflictTipDialog dialog = new BindConflictTipDialog(context, R.style.lifecycle_dialog);
        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_bind_conflict_tip, null);

        TextView tvTip = content.findViewById(R.id.tv_tip_message);
        tvTip.setText(confirmTip);

        // Button listeners are attached only inside this callback, so neither button pair responds
        // to taps until it has run.
        SingleLineChecker.isSingleLine(content.findViewById(R.id.btn_unbind), isSingleLine -> {

            Button unbindButton;
            Button cancelButton;

            // When the label fits on one line, the horizontal pair already in the layout is used
            // and no container visibility is changed.
            if (isSingleLine) {
                // 水平按钮展示
                unbindButton = content.findViewById(R.id.btn_unbind);
                cancelButton = content.findViewById(R.id.btn_cancel);

            } else {
                // 竖向布局
                unbindButton = content.findViewById(R.id.btn_unbind_vertical);
                cancelButton = content.findViewById(R.id.btn_cancel_vertical);

                // 设置水平布局不可见
                LinearLayout llHorizontal = content.findViewById(R.id.ll_btn_horizontal);
                if (llHorizontal != null) {
                    llHorizontal.setVisibility(View.GONE);
                }

                // 设置垂直布局可见
                LinearLayout llVertical = content.findViewById(R.id.ll_btn_vertical);
                if (llVertical != null) {
                    llVertical.setVisibility(View.VISIBLE);
                }
            }

            // With a null callback no listeners are set, so neither button dismisses the dialog.
            if (confirmCallback != null) {
                unbindButton.setOnClickListener(v -> {
                    dialog.dismissLifecycleDialog();
                    confirmCallback.onConfirm();
                });

                cancelButton.setOnClickListener(v -> {
                    dialog.dismissLifecycleDialog();
                    confirmCallback.onCancel();
                });
            }
        });

        dialog.setContentView(content);

        return dialog;
    }
}
