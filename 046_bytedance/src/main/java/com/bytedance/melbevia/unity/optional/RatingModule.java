/*
 * Shows an app-rating prompt requested over UNBridge and relays the user's interaction back as
 * bridge events. showPraiseView reads a JSON config and either builds default dialog texts or
 * installs a custom-UI hook. It then wraps the result in a RatingConfig and asks the rating
 * service to show the view on the current activity. In custom-UI mode the service calls
 * onCustomRatingShow, which stores the dialog callback in mPraiseDialogCallback. The customView*
 * bridge methods forward the script's UI actions to that stored callback, so they depend on that
 * hook having run first.
 */
package com.bytedance.melbevia.unity.optional;

import android.content.Context;

import com.bytedance.melbevia.module.rating.api.IRatingService;
import com.bytedance.melbevia.module.rating.api.callback.CustomDialogManager;
import com.bytedance.melbevia.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.melbevia.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.melbevia.module.rating.api.configration.IRatingConfig;
import com.bytedance.melbevia.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RatingModule implements BaseModule {

    /**
     * Event names that are registered with UNBridge before any event is sent under them.
     */
    private static final String CUSTOMER_VIEW_SHOW = "requestCPAPPRateUIShowEvent";

    private static final String FEEDBACK_CLICK = "requestFeedbackBtnClickResult";

    private GameApplication mGameApplication;

    /**
     * Set only inside onCustomRatingShow and replaced on each show. It stays null until the custom
     * dialog has been shown at least once.
     */
    private IRatingDialogCallback mPraiseDialogCallback;

    public RatingModule(GameApplication application) {
        mGameApplication = application;
    }

    @UNBridgeMethod(callName = "requestShowRatingView")
    public void showPraiseView(@UNBridgeParam(value = "configInfo") JSONObject param,
                               @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "showPraiseView");

        IRatingService mRatingService = ComponentsHelper.getComponent(IRatingService.class);

        RatingUIConfig uiConfig = null;
        // Missing keys fall back to defaults: default UI on, server judgement off. For example,
        // {"title":"Rate us"} shows the default dialog with that title and empty texts elsewhere.
        boolean useDefaultUI = param.optBoolean("useDefaultUI", true);
        boolean serverJudge = param.optBoolean("serverJudge", false);

        if (useDefaultUI) {
            // optString returns an empty string for an absent key, so missing texts arrive as ""
            // rather than null.
            String title = param.optString("title");
            String secondTitle = param.optString("secondTitle");
            String positiveBtnText = param.optString("positiveBtnText");
            String negativeBtnText = param.optString("negativeBtnText");
            uiConfig = new RatingUIConfig(
                    title, secondTitle, positiveBtnText, negativeBtnText);
        } else {
            // The show event is registered before the hook is installed, so the sendEvent call
            // inside the hook uses an already registered name.
            UNBridge.registerEvent(CUSTOMER_VIEW_SHOW);
            mRatingService.setCustomUICallback(new ICustomRatingDialog() {
                @Override
                public void onCustomRatingShow() {
                    // Fetches the callback from the singleton manager at show time. It immediately
                    // reports onDialogShow through customViewShow, then notifies the script with
                    // code 0.
                    mPraiseDialogCallback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                    customViewShow();
                    JSONObject jb = new JSONObject();
                    BaseModule.add(jb, "code", 0);
                    BaseModule.add(jb, "message", "show cp app rate ui");
                    UNBridge.sendEvent(CUSTOMER_VIEW_SHOW, jb);
                }
            });
        }

        // Registered on every call in either UI mode, because the feedback listener below can fire
        // in both modes.
        UNBridge.registerEvent(FEEDBACK_CLICK);

        // The anonymous listener ignores feedbackURL, so the script learns only that feedback was
        // clicked, with code 0 and a fixed message.
        IRatingConfig config = new RatingConfig(useDefaultUI, serverJudge, uiConfig, new IFeedbackListener() {
            @Override
            public void onFeedbackClick(String feedbackURL) {
                JSONObject jb = new JSONObject();
                BaseModule.add(jb, "code", 0);
                BaseModule.add(jb, "message", "feedback click");
                UNBridge.sendEvent(FEEDBACK_CLICK, jb);
            }
        });

        // The dialog is anchored to whichever activity the application reports as current at the
        // moment of this call.
        mRatingService.showRatingView(mGameApplication.getCurrentActivity(), config);
    }

    /**
     * The script can also call this directly. Like the other customView methods, it throws
     * NullPointerException if mPraiseDialogCallback has not yet been set by the custom-show hook.
     */
    @UNBridgeMethod(callName = "customViewShow")
    public void customViewShow(){
        SdkLog.v("SdkInteraction", "customViewShow");
        mPraiseDialogCallback.onDialogShow();
    }

    @UNBridgeMethod(callName = "customViewDismiss")
    public void customViewDismiss(){
        SdkLog.v("SdkInteraction", "customViewDismiss");
        mPraiseDialogCallback.onDialogDismiss();
    }

    @UNBridgeMethod(callName = "customViewPraise")
    public void customViewPraise(){
        SdkLog.v("SdkInteraction", "customViewPraise");
        mPraiseDialogCallback.onPraiseBtnClick();
    }

    @UNBridgeMethod(callName = "customViewFeedback")
    public void customViewFeedback(){
        SdkLog.v("SdkInteraction", "customViewFeedback");
        mPraiseDialogCallback.onFeedbackBtnClick();
    }

    /**
     * Cancel maps to the same onDialogDismiss call as customViewDismiss, so the rating side
     * receives identical notifications for both.
     */
    @UNBridgeMethod(callName = "customViewCancel")
    public void customViewCancel(){
        SdkLog.v("SdkInteraction", "customViewCancel");
        mPraiseDialogCallback.onDialogDismiss();
    }

    /**
     * A non-static inner class, so that packageName can read the outer module's application. It
     * only stores the values showPraiseView computed and returns them on request.
     */
    private class RatingConfig implements IRatingConfig{

        private boolean mUserDefaultUI;
        private boolean mServerJudge;

        private RatingUIConfig mRatingUIConfig;
        private IFeedbackListener mListener;

        public RatingConfig(boolean useDefaultUI, boolean serverJudge, RatingUIConfig mUIConfig, IFeedbackListener listener) {
            mUserDefaultUI = useDefaultUI;
            mServerJudge = serverJudge;
            mRatingUIConfig = mUIConfig;
            mListener = listener;
        }

        @Override
        public void goToFeedback(@NotNull Context context, @NotNull String feedbackUrl) {
            mListener.onFeedbackClick(feedbackUrl);
        }

        @Override
        public boolean needShowDefaultDialog() {
            return mUserDefaultUI;
        }

        @NotNull
        @Override
        public IRatingUIConfig defaultUIConfig() {
            return mRatingUIConfig;
        }

        @Override
        public boolean serverJudge() {
            return mServerJudge;
        }

        @NotNull
        @Override
        public String packageName() {
            return mGameApplication.getPackageName();
        }
    }

    /**
     * Plain holder for the four default-dialog strings, built only when useDefaultUI is true.
     */
    private class RatingUIConfig extends IRatingUIConfig{

        private String mTitle;
        private String mSecondTitle;
        private String mPositiveBtnText;
        private String mNegativeBtnText;

        public RatingUIConfig(String title, String mSecondTitle, String mPositiveBtnText, String mNegativeBtnText) {
            this.mTitle = title;
            this.mSecondTitle = mSecondTitle;
            this.mPositiveBtnText = mPositiveBtnText;
            this.mNegativeBtnText = mNegativeBtnText;
        }

        @Override
        public String getMainTitleString() {
            return mTitle;
        }

        @Override
        public String getSecondTitleString() {
            return mSecondTitle;
        }

        @Override
        public String getPositiveBtnText() {
            return mPositiveBtnText;
        }

        @Override
        public String getNegativeBtnText() {
            return mNegativeBtnText;
        }
    }

    /**
     * Private callback type that lets RatingConfig report feedback clicks back to the event sender
     * set up in showPraiseView.
     */
    private interface IFeedbackListener{
        void onFeedbackClick(String feedbackURL);
    }
}
