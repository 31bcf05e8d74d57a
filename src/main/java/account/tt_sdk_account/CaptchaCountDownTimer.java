/*
 * Drives a captcha resend label. While counting down, the TextView is unclickable and shows the
 * remaining whole seconds. On finish it shows the "get captcha again" string and becomes clickable
 * again.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

public class CaptchaCountDownTimer extends CountDownTimer {
    private TextView textView;

    public CaptchaCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Rounds rather than truncates: 59,400 ms left shows "59s" and 59,600 ms shows "60s".
        textView.setText(Math.round(millisUntilFinished / 1000.0) + "s");

    }

    @Override
    public void onFinish() {
        // The string is resolved from the application context held by the main internal service,
        // not from the TextView.
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        String resendString = context.getString(R.string.gsdk_account_get_captcha_again);
        textView.setText(resendString);
        textView.setClickable(true);
    }

}
