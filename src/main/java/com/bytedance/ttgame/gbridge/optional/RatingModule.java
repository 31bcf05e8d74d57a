/*
 * Shows an app rating prompt for the game, either the default dialog built from strings in the
 * request or a dialog the game draws itself. showPraiseView reads flags from the request JSON,
 * registers events, wraps everything in a RatingConfig and hands it to the rating service with the
 * current activity. In custom mode the service calls back onCustomRatingShow, which stores the
 * dialog callback and sends a show event so the game can draw its UI. The game then reports user
 * actions through the customView* bridge calls, which forward to that stored callback, so each of
 * them depends on onCustomRatingShow having run first.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.content.Context;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.melbevia.module.rating.api.IRatingService;
import com.bytedance.melbevia.module.rating.api.callback.CustomDialogManager;
import com.bytedance.melbevia.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.melbevia.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.melbevia.module.rating.api.configration.IRatingConfig;
import com.bytedance.melbevia.module.rating.api.configration.IRatingUIConfig;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/*
 * 好评模块
 * */
public class RatingModule implements BaseModule {
    /**
     * Sent to the game when the service asks for the game's own rating UI.
     */
    private static final String CUSTOMER_VIEW_SHOW = "requestCPAPPRateUIShowEvent";
    /**
     * Sent when the user picks feedback, in either UI mode.
     */
    private static final String FEEDBACK_CLICK = "requestFeedbackBtnClickResult";

    private String mTunnel;
    private IApplicationProvider mGameApplication;
    /**
     * Set only in custom mode inside onCustomRatingShow, and read by every customView* method.
     */
    private IRatingDialogCallback mPraiseDialogCallback;

    public RatingModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mGameApplication = application;
    }

    /*
     *
     *  功               能: 游戏调用这个方法展示好评弹框，支持使用SDK定制的默认UI/自定义的UI
     *  param            : [configInfo, context]
     *      * 是否使用SDK默认弹框\"useDefaultUI\": <Bool>,*
     *      * 是否接入服务端控制\"serverJudge\": <Bool>,*
     *      * 默认版UI 标题\"title\": <String>,*
     *      * 默认版UI 说明文字\"secondTitle\": <String>,*
     *      * 默认版确定按钮\"positiveBtnText\": <String>,*
     *      * 默认版取消按钮\"negativeBtnText\": <String>*
     **/
    @GBridgeMethod(callName = "requestShowRatingView")
    public void showPraiseView(@GBridgeParam("configInfo") JSONObject configInfo, @GBridgeParam GBridgeContext context) {
        SdkLog.v("SdkInteraction", "showPraiseView");

        IRatingService ratingService = ComponentsHelper.getComponent(IRatingService.class);
        // A missing key means the default UI is used and no server-side check is requested.
        boolean useDefaultUI = configInfo.optBoolean("useDefaultUI", true);
        boolean serverJudge = configInfo.optBoolean("serverJudge", false);
        // Stays null when the game draws its own UI, so defaultUIConfig then returns null.
        RatingUIConfig uiConfig = null;
        if (useDefaultUI) {
            // 默认版字段
            String title = configInfo.optString("title");
            // optString yields an empty string for a missing key, so absent texts reach the dialog
            // as empty text rather than null.
            String secondTitle = configInfo.optString("secondTitle");
            String positiveBtnText = configInfo.optString("positiveBtnText");
            String negativeBtnText = configInfo.optString("negativeBtnText");
            uiConfig = new RatingUIConfig(title, secondTitle, positiveBtnText, negativeBtnText);
        } else {
            // 自定义字段
            GBridgeManager.registerEvent(mTunnel, CUSTOMER_VIEW_SHOW);
            // The service invokes this when it decides to show the game-drawn dialog.
            ratingService.setCustomUICallback(new ICustomRatingDialog() {
                @Override
                public void onCustomRatingShow() {
                    // Fetched from the singleton manager before customViewShow, which dereferences
                    // it.
                    mPraiseDialogCallback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                    // Tells the service the dialog is showing before the game is asked to draw it.
                    customViewShow();
                    JSONObject optData = new JSONObject();
                    BaseModule.add(optData, "code", 0);
                    BaseModule.add(optData, "message", "show cp app rate ui");
                    GBridgeManager.sendEvent(mTunnel, CUSTOMER_VIEW_SHOW, optData);
                }
            });
        }

        // Registered in both modes, since feedback can be chosen from the default dialog as well.
        GBridgeManager.registerEvent(mTunnel, FEEDBACK_CLICK);
        RatingConfig ratingConfig = new RatingConfig(useDefaultUI, serverJudge, uiConfig, new IFeedbackListener() {
            @Override
            public void onFeedbackClick(String feedbackUrl) {
                JSONObject optData = new JSONObject();
                BaseModule.add(optData, "code", 0);
                BaseModule.add(optData, "message", "feedback click");
                GBridgeManager.sendEvent(mTunnel, FEEDBACK_CLICK, optData);
            }
        });
        ratingService.showRatingView(mGameApplication.getCurrentActivity(), ratingConfig);
    }

    /**
     * @功能：SDK通知显示
     **/
    @GBridgeMethod(callName = "customViewShow")
    public void customViewShow() {
        SdkLog.v("SdkInteraction", "customViewShow");
        // Needs mPraiseDialogCallback already set, which happens only in custom mode after
        // onCustomRatingShow.
        mPraiseDialogCallback.onDialogShow();
    }

    /**
     * @功能：SDK通知已取消
     **/
    @GBridgeMethod(callName = "customViewDismiss")
    public void customViewDismiss() {
        SdkLog.v("SdkInteraction", "customViewDismiss");
        // Same precondition as customViewShow: the stored callback must exist.
        mPraiseDialogCallback.onDialogDismiss();
    }

    /**
     * @功能：自定义UI，好评回调
     **/
    @GBridgeMethod(callName = "customViewPraise")
    public void customViewPraise() {
        SdkLog.v("SdkInteraction", "customViewPraise");
        mPraiseDialogCallback.onPraiseBtnClick();
    }

    /**
     * @功能：自定义UI，反馈回调
     **/
    @GBridgeMethod(callName = "customViewFeedback")
    public void customViewFeedback() {
        SdkLog.v("SdkInteraction", "customViewFeedback");
        mPraiseDialogCallback.onFeedbackBtnClick();
    }

    /**
     * @功能：自定义UI，取消回调
     **/
    @GBridgeMethod(callName = "customViewCancel")
    public void customViewCancel() {
        SdkLog.v("SdkInteraction", "customViewCancel");
        // Cancel and dismiss both end in onDialogDismiss, so the service cannot tell them apart.
        mPraiseDialogCallback.onDialogDismiss();
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }


    /**
     * Inner rather than static so packageName can reach the module's application provider.
     */
    private class RatingConfig implements IRatingConfig {
        private boolean mUserDefaultUI;
        private boolean mServerJudge;
        private RatingUIConfig mRatingUIConfig;
        private IFeedbackListener mListener;

        public RatingConfig(boolean useDefaultUI, boolean serverJudge, RatingUIConfig uiConfig, IFeedbackListener listener) {
            mUserDefaultUI = useDefaultUI;
            mServerJudge = serverJudge;
            mRatingUIConfig = uiConfig;
            mListener = listener;
        }

        @Override
        public void goToFeedback(@NotNull Context context, @NotNull String feedbackUrl) {
            // The context is unused; the click is passed to the listener, which sends the feedback
            // event.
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
            // Read when the service asks, taken from the application object rather than from an
            // activity.
            return mGameApplication.getApplication().getPackageName();

        }
    }

    /**
     * Carries the four default-dialog strings exactly as read from the request, including empty
     * ones.
     */
    private class RatingUIConfig extends IRatingUIConfig {
        private String mTitle;
        private String mSecondTitle;
        private String mPositiveBtnText;
        private String mNegativeBtnText;

        public RatingUIConfig(String title, String secondTitle,
                              String positiveBtnText, String negativeBtnText) {
            mTitle = title;
            mSecondTitle = secondTitle;
            mPositiveBtnText = positiveBtnText;
            mNegativeBtnText = negativeBtnText;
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
     * @功能：反馈监听器
     **/
    private interface IFeedbackListener {
        // 点击反馈时回调
        void onFeedbackClick(String feedbackUrl);
    }
}
