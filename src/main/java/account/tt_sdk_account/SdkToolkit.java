/*
 * Provides shared logging and toast helpers for the account flow. Debug and error logs go through
 * Timber, with "account-platform" as the default tag. Toasts are skipped for a null context or
 * empty text. onSuccess and onError toast on the context saved by init and log under the
 * "AuthorizeFramework" tag.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import account.base.ToastUtils;
import timber.log.Timber;

public class SdkToolkit {

    /**
     * This is null until init runs. Until then, onSuccess and onError only log, because t ignores
     * a null context.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String tag, String msg) {
        if (tag == null) {
            tag = "account-platform";
        }
        Timber.tag(tag).d(msg);
    }

    public static void e(String msg) {
        e(null, msg);
    }

    /**
     * A null first argument is used as the tag and is replaced by the default one.
     */
    public static void e(String help, String msg) {
        if (help == null) {
            help = "account-platform";
        }
        Timber.tag(help).e(msg);
    }

    public static void t(Context context, String toast) {
        if (null != context)
            if (!TextUtils.isEmpty(toast)) {
                ToastUtils.show(context, toast);
            }
    }

    public static void showToast(Context context, String toast) {
        t(context, toast);
    }

    private static void showToastInAppContext(String msg) {
        t(appContext, msg);
    }

    private static void logAuthorize(String msg) {
        Timber.tag("AuthorizeFramework").d(msg);
    }

    /**
     * Joins every bundle entry as "key=value,", keeping the trailing comma. For example, a bundle
     * holding code=0 produces "code=0,". A null bundle throws NullPointerException.
     */
    public static void onSuccess(Bundle bundle) {
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : bundle.keySet()) {
            stringBuilder.append(key + "=" + bundle.get(key) + ",");
        }
        showToastInAppContext(stringBuilder.toString());
        logAuthorize(stringBuilder.toString());
    }

    public static void onError(String errorMsg) {
        showToastInAppContext("error " + errorMsg);
        logAuthorize(errorMsg);
    }
}
