/*
 * String keys naming optional channel capabilities, suited to the apiName parameter of
 * IChannel.isAvailable; that method's default answer is false for every name, so a channel must
 * override it to advertise any of them.
 */
package com.bytedance.melbevia.channelapi;

public interface ChannelApiName {
    String GSDK_API_SWITCH_LOGIN = "gsdk_api_switch_login";
    String GSDK_API_USER_CENTER = "gsdk_api_open_user_center";
    String GSDK_API_SETTING_PASSWORD = "gsdk_api_set_password";
    String GSDK_API_REAL_NAME_VERIFY = "gsdk_api_real_name_verfiy";
    String GSDK_API_IS_VERIFY = "gsdk_api_is_verify";
    String GSDK_API_CHECK_REALNAME_RESULT = "gsdk_api_check_realname_result";
    String GSDK_API_AUTOLOGIN_WITH_POORNETWORK = "gsdk_api_autologin_with_poornetwork";
    String GSDK_API_HAS_OPEN_FRIENDCHAINPERMISSION = "gsdk_api_has_open_friendchainpermission";
}
