package account.tt_sdk_common;

import com.bytedance.ttgame.sdk.module.ui.BaseActivity;

/**
 * A screen that hosts a third-party authorization (the "authorization" UI flag): it shows itself
 * while the passport login runs.
 */
public abstract class LoginBaseActivity extends BaseActivity {
    public abstract void show();

    public abstract boolean isInAuthActivity();
}
