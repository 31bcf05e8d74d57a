package com.bytedance.ttgame.module.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.privacy.R;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;

/**
 * IPrivacyService: whether the user agreed to the user agreement and the privacy policy. An app
 * whose config does not ask for privacy protection (is_need_privacy_protection) needs no
 * agreement; otherwise the agreement is asked for once, in a dialog that links the two documents
 * (their addresses from the cloud config), and kept across restarts. Before the config is read,
 * only a kept agreement counts.
 */
public class PrivacyService implements IPrivacyService {
    private static final String PREFS = "gsdk_privacy";
    private static final String KEY_AGREED = "agreed_privacy_protection";

    /**
     * Calls back true at once when the agreement is not needed or was given; else shows the
     * documents (under the protocol's name, when one is given) and calls back the user's answer:
     * onSuccess(true) for Agree (kept), onFailed(false) for Disagree.
     */
    @Override
    public void privacyProtection(Activity activity, String protocol, ICallback<Boolean> callback) {
        if (isAgreedPrivacyProtection(activity)) {
            callback.onSuccess(true);
            return;
        }
        StringBuilder message = new StringBuilder(activity.getString(R.string.gsdk_privacy_message));
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        String userAgreement = cloud != null ? cloud.userProtocolUrl() : null;
        String privacyPolicy = cloud != null ? cloud.privatePolicyUrl() : null;
        if (!TextUtils.isEmpty(userAgreement)) {
            message.append("\n\n").append(activity.getString(R.string.gsdk_privacy_user_agreement, userAgreement));
        }
        if (!TextUtils.isEmpty(privacyPolicy)) {
            message.append("\n\n").append(activity.getString(R.string.gsdk_privacy_policy, privacyPolicy));
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(protocol) ? activity.getString(R.string.gsdk_privacy_title) : protocol)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.gsdk_privacy_agree, (dialog, which) -> {
                    prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
                    callback.onSuccess(true);
                })
                .setNegativeButton(R.string.gsdk_privacy_disagree, (dialog, which) -> callback.onFailed(false))
                .show();
    }

    @Override
    public boolean isAgreedPrivacyProtection(Context context) {
        SdkConfig config = ModuleManager.INSTANCE.getSdkConfig();
        if (config != null && !config.isNeedPrivacyProtection) {
            return true;
        }
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
