/*
 * Drives third-party login. init installs the account SDK configuration, then registers a provider
 * configuration with ServiceLocator for each platform whose id is set in
 * AccountConfig.AccountGlobals, recording that id on the matching LoginPlatform constant.
 * authorize looks up that provider's service, starts authorization with a callback built by
 * AccountManager and keeps the returned handle in pendingAuthorization. The hosting activity must
 * pass its results to onActivityResult, which hands them to that handle and clears it. An empty
 * platform id, or a NullPointerException on the Google path, goes through handleAuthFailure.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import account.tt_sdk_common.LoadingHost;

import com.bytedance.ttgame.module.account.impl.R;

import java.util.List;

import timber.log.Timber;

public class SocialLoginImpl implements SocialLogin {

    /**
     * Extra read permission requested only when facebook_friend_permission is on.
     */
    public static final String USER_FRIENDS = "user_friends";

    /**
     * Handle of the authorization in flight; a newer authorize call replaces it, and
     * onActivityResult consumes it.
     */
    private AuthorizeHandle pendingAuthorization;

    @Override
    public void init(Context context) {
        // The account SDK is initialized with a new AccountConfigImpl around the given context
        // before any provider is registered.
        AccountSdk.init(new AccountConfigImpl(context));
        // Each provider block runs only when its platform id is non-empty; for an empty id no
        // service is registered and the enum's id is not set here.
        if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.facebookPlatFormId)) {
            FacebookHelper.setEnableLDUForCalifornia();
            ServiceLocator.init(context, new FacebookConfig());
            LoginPlatform.Facebook.setPlatformId(AccountConfig.AccountGlobals.facebookPlatFormId);
        }
        if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.googlePlatFormId)) {
            ServiceLocator.init(context, new GoogleConfig(AccountConfig.AccountGlobals.sGoogleAppId));
            // Google registers two configurations: one with the app id, and one for the web OAuth
            // flow with its authorization and token endpoints.
            ServiceLocator.init(context, new GoogleWebConfig("https://accounts.google.com/o/oauth2/v2/auth", "https://www.googleapis.com/oauth2/v4/token", AccountConfig.AccountGlobals.sGoogleWebAppId));
            LoginPlatform.Google.setPlatformId(AccountConfig.AccountGlobals.googlePlatFormId);
        }
        if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.linePlatFormId)) {
            ServiceLocator.init(context, new LineConfig(AccountConfig.AccountGlobals.sLineChannelId));
            LoginPlatform.Line.setPlatformId(AccountConfig.AccountGlobals.linePlatFormId);
        }
        if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.twitterPlatFormId)) {
            ServiceLocator.init(context, new TwitterConfig(AccountConfig.AccountGlobals.sTwitterKey, AccountConfig.AccountGlobals.sTwitterSecret));
            LoginPlatform.Twitter.setPlatformId(AccountConfig.AccountGlobals.twitterPlatFormId);
        }
        if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.kakaoTalkPlatFormId)) {
            ServiceLocator.init(context, new KakaoConfig());
            LoginPlatform.Kakao.setPlatformId(AccountConfig.AccountGlobals.kakaoTalkPlatFormId);
        }
        //Vk初始化
        if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.vkPlatFormId)) {
            ServiceLocator.init(context, new VkConfig());
            LoginPlatform.Vk.setPlatformId(AccountConfig.AccountGlobals.vkPlatFormId);
        }
    }

    @Override
    public void authorize(Activity activity, LoginPlatform loginPlatform, @NonNull LoginMethodItem.AuthorizeListener authCallback, String errorMsg, boolean forAuth) {
        // A null platform shows the not-implemented toast and returns without touching
        // pendingAuthorization.
        if (loginPlatform == null) {
            Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each case checks the same id that gated its provider's registration in init, so a
        // service is looked up only when init registered it under that id.
        switch (loginPlatform) {
            case Facebook:
                if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.facebookPlatFormId)) {
                    // With the friend flag on, the request asks for public_profile plus
                    // user_friends; otherwise public_profile alone.
                    if (AccountConfig.AccountGlobals.facebook_friend_permission) {
                        List<String> permissions = ListUtils.withList("public_profile", USER_FRIENDS);
                        pendingAuthorization = ServiceLocator.getService(FacebookService.class)
                                .loginWithReadPermissions(activity, permissions
                                        , AccountManager.getInstance().authorizeCallback(activity, loginPlatform, authCallback, errorMsg,forAuth));

                    } else {
                        List<String> permissions = ListUtils.withList("public_profile");
                        pendingAuthorization = ServiceLocator.getService(FacebookService.class)
                                .loginWithReadPermissions(activity, permissions
                                        , AccountManager.getInstance().authorizeCallback(activity, loginPlatform, authCallback, errorMsg,forAuth));
                    }

                } else {
                    handleAuthFailure(loginPlatform, activity);
                }
                break;
            case Twitter:
                if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.twitterPlatFormId)) {
                    pendingAuthorization = ServiceLocator.getService(TwitterService.class).authorize(activity
                            , AccountManager.getInstance().authorizeCallback(activity, loginPlatform, authCallback, errorMsg,forAuth));
                } else {
                    handleAuthFailure(loginPlatform, activity);
                }
                break;
            case Google:
                if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.googlePlatFormId)) {
                    // Only the Google path stores auth type 1 on its enum constant, and it passes
                    // the same 1 to the service.
                    loginPlatform.setAuth(1);
                    try {
                            pendingAuthorization = ServiceLocator.getService(GoogleService.class).authorize(activity, 1
                                    , AccountManager.getInstance().authorizeCallback(activity, loginPlatform, authCallback, errorMsg,forAuth));
                    } catch (NullPointerException e) {
                        Timber.tag("GSDK").e(e.getLocalizedMessage());
                        handleAuthFailure(loginPlatform, activity);
                    }
                } else {
                    handleAuthFailure(loginPlatform, activity);
                }
                break;
            case Line:
                if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.linePlatFormId)) {
                    pendingAuthorization = ServiceLocator.getService(LineService.class).authorize(activity
                            , AccountManager.getInstance().authorizeCallback(activity, loginPlatform, authCallback, errorMsg,forAuth));
                } else {
                    handleAuthFailure(loginPlatform, activity);
                }
                break;
            case Kakao:
                if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.kakaoTalkPlatFormId)) {
                    pendingAuthorization = ServiceLocator.getService(KakaoService.class).authorize(activity
                            , AccountManager.getInstance().authorizeCallback(activity, loginPlatform, authCallback, errorMsg,forAuth));
                } else {
                    handleAuthFailure(loginPlatform, activity);
                }
                break;
            case Vk:
                if (!TextUtils.isEmpty(AccountConfig.AccountGlobals.vkPlatFormId)) {
                    pendingAuthorization = ServiceLocator.getService(VkService.class).authorize(activity
                            , AccountManager.getInstance().authorizeCallback(activity, loginPlatform, authCallback, errorMsg,forAuth));
                } else {
                    handleAuthFailure(loginPlatform, activity);
                }
                break;
            // Constants without a case here (Tiktok, SuccessionCode, PASSWORD) get the
            // not-implemented toast.
            default:
                Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void authorize(Activity activity, LoginPlatform loginPlatform, LoginMethodItem.AuthorizeListener authCallback, String errorMsg) {
        // The four-argument form always passes forAuth as false.
        authorize(activity,loginPlatform,authCallback,errorMsg,false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handle is cleared whether or not it was set, so each authorization receives at most
        // one activity result.
        if (pendingAuthorization != null) {
            pendingAuthorization.onActivityResult(requestCode, resultCode, data);
        }
        pendingAuthorization = null;
    }

    /**
     * Builds a callback that passes success bundles and error text to SdkToolkit; a null error is
     * logged but not forwarded. Example: platform code 5 with message "denied" becomes "error 5
     * denied".
     */
    public static AuthorizeCallback simpleCallback() {
        return new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle authBundle) {
                Timber.tag("tester").d("onSuccess: ");
                SdkToolkit.onSuccess(authBundle);
            }

            @Override
            public void onError(AuthorizeError error) {
                Timber.tag("tester").d("onError: ");
                if (error != null) {
                    String errorMessage = "error " + error.platformErrorCode + " " + error.platformErrorMsg;
                    SdkToolkit.onError(errorMessage);
                }
            }
        };
    }

    /**
     * Loading is hidden and a toast shown only for a LoadingHost context. Any non-null context
     * sends the -100001 report with the passport_fail label. The platform name comes from
     * converting the platform to a user type and back.
     */
    private void handleAuthFailure(LoginPlatform platform, Context context) {
        if (context instanceof LoadingHost) {
            ((LoadingHost) context).hideLoading();
            Toast.makeText(context, R.string.gsdk_account_authorization_failure, Toast.LENGTH_SHORT).show();
        }
        //授权异常监控上报
        if (context != null) {
            MonitorLogger.authLoginFailMonitor(-100001, "-100001", context.getResources().getString(R.string.gsdk_account_authorization_failure), PlatformUtils.getPlatformNameByUserType(PlatformUtils.getUserType(platform)), "passport_fail");
        }
    }
}
