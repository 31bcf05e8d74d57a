/*
 * Shows the server's refusal message in a dialog that back and outside taps cannot close, and
 * calls the listener once the user taps OK.
 */
package com.bytedance.ttgame.channel.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.account.R;

/** Tells why the server refused a channel login; the login fails once the user taps OK. */
public class AccountLoginFailDialog extends Dialog {

    public interface OnClickListener {
        void onClicked();
    }

    public AccountLoginFailDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public void showLoginFailDialog(String message, final OnClickListener listener) {
        // The layout must contain tv_content and btn_ok, because both are looked up right after it
        // is set.
        setContentView(R.layout.dialog_account_login_fail);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it is already gone when the
            // failure is reported.
            dismiss();
            listener.onClicked();
        });
        show();
    }
}
