/*
 * Shared constants for account code: OAuth 2.0 endpoints, string keys, UI mode flags, and
 * AccountGlobals, a holder of static mutable platform IDs, app credentials and feature switches.
 */
package account.tt_sdk_account;

import java.util.List;

public interface AccountConfig {


    /**
     * OAuth 2.0 authorization and token endpoints, given as full URLs.
     */
    String AUTH_END_POINT = "https://accounts.google.com/o/oauth2/v2/auth";

    String TOKEN_END_POINT = "https://www.googleapis.com/oauth2/v4/token";

    String PROTOCOL_INFO = "protocol_info";
    String TOKEN = "token";

    String PROTOCOL_FROM_USERCENTER = "protocol_from_usercenter";

    String IS_PWD_LOGIN = "is_pwd_login";
    String IS_NEED_SHOU_BACK = "is_need_shou_back";
    String SWITCH_ACCOUNT = "is_switch_account";
    String PHONE = "phone";

    String ERROR_CODE = "error_code";

    int NO_UI = 0;
    int HAS_UI = 1;


    /**
     * These are plain static fields with no locking. Strings and sort start null and the booleans
     * start false until assigned. AuthBindAdapter reads multiBindStatus to choose its labels.
     */
    class AccountGlobals {
        public static List<String> sort = null;
        public static String linePlatFormId;
        public static String kakaoTalkPlatFormId;
        public static String vkPlatFormId;
        public static String twitterPlatFormId;
        public static String googlePlatFormId;
        public static String facebookPlatFormId;
        public static String sGoogleWebAppId;
        public static String sGoogleAppId;
        public static String sLineChannelId;
        public static String sTwitterKey;
        public static String sTwitterSecret;
        public static boolean multiBindStatus;
        public static boolean facebook_friend_permission;
    }
}
