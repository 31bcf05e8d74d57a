package account.tt_sdk_common;

import account.tt_sdk_account.LoginPlatform;

/**
 * A login screen the login steps report to: loading, the start and end of a login click, a failed
 * login, and the second (authorization) login screen's state.
 */
public interface LoginActivityCallback extends LoadingHost {
    void onLoginFailed();

    void onLoginStart();

    void onLoginAbort();

    void onLoginClickStart();

    void onLoginClickFinish();

    void setLoginPlatformAndIsShowLoading(LoginPlatform loginPlatform, boolean isShowLoading);

    boolean isSecondAuthLogin();

    boolean isExternalSecondLogin();
}
