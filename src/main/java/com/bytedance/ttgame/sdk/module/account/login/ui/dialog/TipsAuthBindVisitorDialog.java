/*
 * Shows a prompt asking a guest player to link an account. After either button press it dismisses
 * itself, calls the TipsAuthBindVisitorCallback and logs which button was pressed through
 * AccountLogger. The button label and tip text come from the app context of the
 * IMainInternalService found through ModuleManager. Unlike TipsBindAccountDialog, which inflates
 * the same layout, each create call builds a fresh dialog.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.framework.module.widget.LifecycleDialog;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

import account.tt_sdk_account.AccountLogger;

/**
 * 登录游客->帐号绑定的弹窗
 */
public class TipsAuthBindVisitorDialog extends LifecycleDialog {

    /**
     * Values passed to AccountLogger.sendVisitorBindShow: 1 when btn_enter is pressed, 2 when
     * btn_bind is pressed.
     */
    private static int bindShowType = 1;
    private static int cancelShowType = 2;

    public interface TipsAuthBindVisitorCallback {
        /**
         * 点击取消
         */
        void onCancel();

        /**
         * 点击绑定
         */
        void onBind();
    }


    public TipsAuthBindVisitorDialog(@NonNull Context context) {
        super(context);
    }

    public TipsAuthBindVisitorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns a new dialog on each call; if inflation yields null the dialog has no content.
     * Without a callback no listeners are set, so neither the callback nor the log entry ever
     * fires.
     */
    public static TipsAuthBindVisitorDialog create(Context context, TipsAuthBindVisitorCallback callback) {
        final TipsAuthBindVisitorDialog dialog = new TipsAuthBindVisitorDialog(context, R.style.lifecycle_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bind_tip, null);
        if (null != contentView) {
            Button btnBind = (Button) contentView.findViewById(R.id.btn_bind);
            Button btnEnter = (Button) contentView.findViewById(R.id.btn_enter);
            // The btn_enter label is set in code to the link-account string instead of being taken
            // from the layout.
            btnEnter.setText(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getResources().getString(R.string.gsdk_account_to_link));
            TextView tvTip = (TextView) contentView.findViewById(R.id.tv_tip);
            tvTip.setText(((IMainInternalService) ModuleManager.INSTANCE.getService(IMainInternalService.class)).getAppContext().getString(R.string.gsdk_account_bind_guest_account_tip));
            if (callback != null) {
                // The click is logged only after the callback returns, so an exception thrown by
                // the callback would skip the log entry.
                btnBind.setOnClickListener(view -> {
                    dialog.dismissLifecycleDialog();
                    callback.onCancel();
                    //上报游客绑定弹窗的点击
                    AccountLogger.sendVisitorBindShow(cancelShowType);
                });
                btnEnter.setOnClickListener(view -> {
                    dialog.dismissLifecycleDialog();
                    callback.onBind();
                    //上报游客绑定弹窗的点击
                    AccountLogger.sendVisitorBindShow(bindShowType);
                });
            }
            dialog.setContentView(contentView);
        }
        return dialog;
    }

    /**
     * Dismisses only while the dialog is showing, so calling it on a hidden or already dismissed
     * dialog does nothing.
     */
    public void dissMissDialog() {
        if(this != null && isShowing()) {
            dismissLifecycleDialog();
        }
    }

}
