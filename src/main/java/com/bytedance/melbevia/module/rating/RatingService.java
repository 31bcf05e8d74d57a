package com.bytedance.melbevia.module.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.melbevia.module.rating.R;
import com.bytedance.melbevia.module.rating.api.IRatingService;
import com.bytedance.melbevia.module.rating.api.IRatingViewCallback;
import com.bytedance.melbevia.module.rating.api.callback.CustomDialogManager;
import com.bytedance.melbevia.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.melbevia.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.melbevia.module.rating.api.configration.IRatingConfig;
import com.bytedance.melbevia.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import optional.rating.SettingsResult;

/**
 * Asks the player to rate the game. With serverJudge the server decides first (GET
 * gsdk/rating/settings): it names the market (the store app's package) where the app is rated, or
 * none, and then nothing is shown. The SDK's own dialog shows the config's texts (its own where the
 * game gives none); with needShowDefaultDialog false the game shows its own (ICustomRatingDialog),
 * and reports the player's choices back through CustomDialogManager's IRatingDialogCallback.
 * Rating opens Google Play's in-app review, or the store page in another market; feedback goes to
 * IRatingConfig.goToFeedback.
 */
public class RatingService implements IRatingService {
    private static final String TAG = "RatingService";
    /**
     * The Play Store app's package. It serves as the market name that selects in-app review in
     * rate().
     */
    static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Static, so a custom dialog registered through any instance is used by all of them.
     */
    private static ICustomRatingDialog sCustomDialog;
    /**
     * The last SDK dialog shown. Its dismiss listener clears it, but only while no newer dialog
     * has replaced it.
     */
    private static Dialog sShowing;

    /**
     * The older entry point: it shows the SDK dialog with default texts and no feedback button,
     * always rates in Google Play under the activity's own package, and passes each event on to
     * the game's IRatingViewCallback.
     */
    @Override
    public void showRatingView(Activity activity, IRatingViewCallback callback) {
        // A null activity returns early, so no callback is ever called.
        if (activity == null) {
            Log.w(TAG, "showRatingView: no activity");
            return;
        }
        showDialog(activity, null, new IRatingDialogCallback() {
            @Override
            public void onDialogShow() {
                callback.onShow();
            }

            @Override
            public void onDialogDismiss() {
                callback.onDismiss();
            }

            @Override
            public void onPraiseBtnClick() {
                callback.onSubmitBtnClick();
                // The game's callback is told first; rating happens after that, and showDialog
                // then dismisses the dialog.
                rate(activity, activity.getPackageName(), GOOGLE_PLAY);
            }

            // Left empty because showDialog hides the feedback button when no UI config is given.
            @Override
            public void onFeedbackBtnClick() {
            }
        }, callback::onCancelBtnClick);
    }

    /**
     * Only the most recent SDK dialog can be closed from here; a custom dialog is not affected.
     */
    @Override
    public void dismissRatingView() {
        if (sShowing != null) {
            sShowing.dismiss();
        }
    }

    @Override
    public void showRatingView(Activity activity, IRatingConfig config) {
        if (activity == null || config == null) {
            Log.w(TAG, "showRatingView: no activity or no config");
            return;
        }
        // Without server judgement the dialog always appears and rating goes to Google Play.
        if (!config.serverJudge()) {
            show(activity, config, GOOGLE_PLAY);
            return;
        }
        // The request carries the config's package name, the device id and the SDK config's
        // channel.
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(RatingApi.class)
                .settings(config.packageName(), main.getDeviceId(), main.getSdkConfig().channel)
                .enqueue(new Callback<RatingApi.SettingsResponse>() {
                    @Override
                    public void onResponse(Call<RatingApi.SettingsResponse> call, SsResponse<RatingApi.SettingsResponse> response) {
                        RatingApi.SettingsResponse body = response.body();
                        // Settings are used only when the reply's code is 0; anything else is
                        // treated as the server not asking.
                        SettingsResult settings = body != null && body.code == 0 ? body.data : null;
                        // An empty or missing market means no dialog this time, and that is only
                        // logged.
                        if (settings == null || TextUtils.isEmpty(settings.getMarket())) {
                            Log.i(TAG, "the server does not ask for a rating now: " + settings);
                        } else if (!activity.isFinishing()) {
                            show(activity, config, settings.getMarket());
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingApi.SettingsResponse> call, Throwable throwable) {
                        Log.w(TAG, "no rating settings: " + throwable);
                    }
                });
    }

    /**
     * The dialog stays registered until replaced and is only used when needShowDefaultDialog is
     * false.
     */
    @Override
    public void setCustomUICallback(ICustomRatingDialog dialog) {
        sCustomDialog = dialog;
    }

    /**
     * market is the store package the praise button rates in: Google Play, or the server's choice.
     */
    private static void show(Activity activity, IRatingConfig config, String market) {
        IRatingDialogCallback callback = new IRatingDialogCallback() {
            @Override
            public void onDialogShow() {
                Log.i(TAG, "rating view shown");
            }

            @Override
            public void onDialogDismiss() {
                Log.i(TAG, "rating view closed");
            }

            @Override
            public void onPraiseBtnClick() {
                rate(activity, config.packageName(), market);
            }

            @Override
            public void onFeedbackBtnClick() {
                // The feedback address is the gsdk server URL plus gsdk/feedback with the package
                // name as an encoded query, so a package containing "&" or spaces cannot break the
                // query.
                config.goToFeedback(activity, ChannelConstants.GSDK_SERVER_URL + "gsdk/feedback?package_name="
                        + Uri.encode(config.packageName()));
            }
        };
        // The SDK dialog here gets no cancel action, so the negative button only dismisses it.
        if (config.needShowDefaultDialog()) {
            showDialog(activity, config.defaultUIConfig(), callback, null);
        } else if (sCustomDialog != null) {
            // The callback is set before the custom dialog is shown, so the game's first event
            // already finds it.
            CustomDialogManager.Companion.getInstance().setIPraiseDialogCallback(callback);
            sCustomDialog.onCustomRatingShow();
        } else {
            // With neither dialog available, nothing is shown and the callback is dropped.
            Log.w(TAG, "no custom rating view to show (setCustomUICallback)");
        }
    }

    /** Google Play's in-app review for Play, the market's own store page for any other market. */
    private static void rate(Activity activity, String packageName, String market) {
        if (GOOGLE_PLAY.equals(market)) {
            ReviewManager reviews = ReviewManagerFactory.create(activity);
            // Both steps of the review flow are asynchronous. A failed request only logs, and the
            // player sees nothing.
            reviews.requestReviewFlow().addOnCompleteListener(request -> {
                if (request.isSuccessful()) {
                    ReviewInfo info = request.getResult();
                    // Play decides on its own whether the review sheet actually appears; this code
                    // gets no result back either way.
                    reviews.launchReviewFlow(activity, info);
                } else {
                    Log.w(TAG, "no review flow: " + request.getException());
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .setPackage(market);
            // When that store app is not installed, startActivity throws, and the error is only
            // logged.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no store app for market " + market + ": " + e);
            }
        }
    }

    /**
     * Builds and shows the SDK layout. A null ui means default strings and no feedback button, and
     * onCancel may be null.
     */
    private static void showDialog(Activity activity, IRatingUIConfig ui, IRatingDialogCallback callback,
            Runnable onCancel) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gsdk_rating_dialog);
        TextView title = dialog.findViewById(R.id.gsdk_rating_title);
        TextView secondTitle = dialog.findViewById(R.id.gsdk_rating_second_title);
        Button positive = dialog.findViewById(R.id.gsdk_rating_positive);
        Button feedback = dialog.findViewById(R.id.gsdk_rating_feedback);
        Button negative = dialog.findViewById(R.id.gsdk_rating_negative);
        // Each text falls back to the app's string resource whenever the config's value is null or
        // empty.
        text(title, ui != null ? ui.getMainTitleString() : null, activity.getString(R.string.gsdk_rating_title));
        text(secondTitle, ui != null ? ui.getSecondTitleString() : null, activity.getString(R.string.gsdk_rating_second_title));
        text(positive, ui != null ? ui.getPositiveBtnText() : null, activity.getString(R.string.gsdk_rating_positive));
        text(negative, ui != null ? ui.getNegativeBtnText() : null, activity.getString(R.string.gsdk_rating_negative));
        // Styling is applied only from a config; without one the layout's own sizes and colours
        // stay, and the feedback button is hidden.
        if (ui != null) {
            style(title, ui.getMainTitleStrSize(), ui.getMainTitleStrColor());
            style(secondTitle, ui.getSecondTitleStrSize(), ui.getSecondTitleStrColor());
            style(positive, ui.getPositiveBtnTextSize(), ui.getPositiveBtnTextColor());
            style(negative, ui.getNegativeBtnTextSize(), ui.getNegativeBtnTextColor());
        } else {
            feedback.setVisibility(View.GONE);
        }
        // Each button calls the callback before dismissing, so onDialogDismiss always comes after
        // the click event.
        positive.setOnClickListener(v -> {
            callback.onPraiseBtnClick();
            dialog.dismiss();
        });
        feedback.setOnClickListener(v -> {
            callback.onFeedbackBtnClick();
            dialog.dismiss();
        });
        // Only the negative button runs onCancel. A back press or an outside tap dismisses the
        // dialog without it.
        negative.setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.run();
            }
            dialog.dismiss();
        });
        dialog.setOnShowListener(d -> callback.onDialogShow());
        // The identity check keeps a newer dialog in sShowing when an older one closes after it.
        dialog.setOnDismissListener(d -> {
            if (sShowing == dialog) {
                sShowing = null;
            }
            callback.onDialogDismiss();
        });
        // Recorded before show(), so dismissRatingView can already reach it while it is showing.
        sShowing = dialog;
        dialog.show();
    }

    private static void text(TextView view, String given, String fallback) {
        // Example: a given title of "" or null shows the resource text; "Rate us" shows as it is.
        view.setText(TextUtils.isEmpty(given) ? fallback : given);
    }

    private static void style(TextView view, int size, String color) {
        // A size of 0 or less keeps the layout's size. A given size is applied in scaled pixels,
        // the unit setTextSize(float) uses.
        if (size > 0) {
            view.setTextSize(size);
        }
        if (!TextUtils.isEmpty(color)) {
            // The colour must be a form Color.parseColor reads, such as "#RRGGBB" or "#AARRGGBB";
            // any other text throws IllegalArgumentException.
            view.setTextColor(Color.parseColor(color));
        }
    }
}
