/*
 * Builds a single-button alert that shows a fixed unbind warning from string resources. On the OK
 * tap it dismisses itself and calls ConfirmListener.onConfirm.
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

public class UnbindAlertDialog extends LifecycleDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public UnbindAlertDialog(@NonNull Context context) {
        super(context);
    }

    public UnbindAlertDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns null for a null context. The button text and the message both come from resources,
     * so create takes no message argument. With a null listener the OK button gets no click
     * handler and does not close the dialog.
     */
    public static UnbindAlertDialog create(Context context, ConfirmListener confirmListener) {
        if (context == null) {
            return null;
        }

        final UnbindAlertDialog dialog = new UnbindAlertDialog(context, R.style.lifecycle_dialog);
        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_unbind_alert, null);
        Button btnOK = content.findViewById(R.id.btn_ok);

        String title = context.getResources().getString(R.string.gsdk_account_ok);
        btnOK.setText(title);

        TextView tvTip = content.findViewById(R.id.tv_tip_message);

        String message = context.getResources().getString(R.string.gsdk_account_unbind_alert);
        tvTip.setText(message);

        if (confirmListener != null) {
            btnOK.setOnClickListener(v -> {
                // Dismissal is requested before onConfirm runs, so the listener is notified after
                // the close call.
                dialog.dismissLifecycleDialog();
                confirmListener.onConfirm();
            });
        }

        dialog.setContentView(content);

        return dialog;
    }
}
