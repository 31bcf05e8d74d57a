/*
 * Listener with a switch-account hook taking a UserInfoResult, and a no-argument logout hook.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountStatusChangeListener {
    void onSwitchAccount(UserInfoResult userInfoResult);

    void onLogout();
}
