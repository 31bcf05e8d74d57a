/*
 * Each monitor builds a new JSONObject of extra fields and passes it to
 * AccountMonitorUtils.reportMonitor together with an event name, a category object and a metric
 * object. The success and failure of one operation share the event name and differ in the category
 * and in the metric, which every failure leaves as an empty JSONObject. User ids, login or bind
 * ways, steps and error details travel only in the extra object. No state is kept between calls.
 */
package account.tt_sdk_account;

import org.json.JSONObject;

/**
 * The account module's login, bind and code monitors: one status event each (0 success, 1 failure)
 * with its duration where the caller measured one. MonitorLogger is its other name.
 */
public class LoginMonitor2 {

    /**
     * Success side of the visitor login event: the guest account's user id, with the duration as
     * the metric.
     */
    public static void visitorLoginSuccessMonitor(long userId, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.reportMonitor("gsdk_visitor_login_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Failure side of the visitor login event: code, message and the step that failed, with no
     * user id and no duration.
     */
    public static void visitorLoginFailMonitor(int errorCode, String errorMsg, String step) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_visitor_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * An automatic login's success, tagged with the login way so results can be split by way, with
     * the duration as the metric.
     */
    public static void autoLoginSuccessMonitor(long userId, String loginWay, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "login_way", loginWay);
        AccountMonitorUtils.reportMonitor("gsdk_auto_login_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Unlike the visitor failure, an automatic login failure also keeps the user id and the login
     * way it was using.
     */
    public static void autoLoginFailMonitor(int errorCode, String errorMsg, long userId, String loginWay, String step) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "login_way", loginWay);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_auto_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * The duration comes before the user id here, unlike the other success monitors. Both are
     * longs, so swapped arguments still compile.
     */
    public static void autoLoginPassportSuccessMonitor(long duration, long userId) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.reportMonitor("gsdk_auto_login_passport_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Same extra keys as autoLoginFailMonitor without login_way, under the separate passport
     * event.
     */
    public static void autoLoginPassportFailMonitor(int errorCode, String errorMsg, long userId, String step) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_auto_login_passport_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Reported with category 0 and an empty metric, so it carries no duration. Only the login way
     * goes along, and the outcome is reported later on gsdk_auth_login_status.
     */
    public static void authLoginStartMonitor(String loginWay) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "login_way", loginWay);
        AccountMonitorUtils.reportMonitor("gsdk_auth_login_start", AccountMonitorUtils.categoryObject(0), new JSONObject(), extra);
    }

    /**
     * Closes the flow that authLoginStartMonitor opens, with user id, login way and duration on
     * the status event.
     */
    public static void authLoginSuccessMonitor(long userId, String loginWay, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "login_way", loginWay);
        AccountMonitorUtils.reportMonitor("gsdk_auth_login_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * origin_code is passed as a String here, while the visitor-bind and phone-bind failures pass
     * it as an int.
     */
    public static void authLoginFailMonitor(int errorCode, String originCode, String errorMsg, String loginWay, String step) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "origin_code", originCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "login_way", loginWay);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_auth_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /** A failure at the passport, with the passport's detail error besides its error. */
    public static void authLoginFailMonitor(int errorCode, String originCode, String errorMsg, String detailErrorCode, String detailErrorMsg, String loginWay, String step) {
        // Both overloads report to the same event, so failures with and without detail keys show
        // up together. Both detail values are Strings.
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "origin_code", originCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "detail_error_code", detailErrorCode);
        AccountMonitorUtils.put(extra, "detail_error_msg", detailErrorMsg);
        AccountMonitorUtils.put(extra, "login_way", loginWay);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_auth_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Keeps the step key on success too, which no other success monitor does.
     */
    public static void lastAccountSuccessMonitor(long userId, String step, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_last_account_login_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * The user id comes first here, ahead of the error code, unlike the other failure monitors
     * that record one.
     */
    public static void lastAccountFailMonitor(long userId, int errorCode, String errorMsg, String step) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_last_account_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * is_visitor goes in as a boolean beside the user id and bind way, so the bind event can be
     * split on it.
     */
    public static void authBindSuccessMonitor(long userId, String bindWay, boolean isVisitor, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "bind_way", bindWay);
        AccountMonitorUtils.put(extra, "is_visitor", isVisitor);
        AccountMonitorUtils.reportMonitor("gsdk_auth_bind_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * The order differs from the success side: the error code, message and step come before the
     * user id, bind way and visitor flag.
     */
    public static void authBindFailMonitor(int errorCode, String errorMsg, String step, long userId, String bindWay, boolean isVisitor) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "bind_way", bindWay);
        AccountMonitorUtils.put(extra, "is_visitor", isVisitor);
        AccountMonitorUtils.reportMonitor("gsdk_auth_bind_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Unbind success: user id and bind way, with the duration as the metric.
     */
    public static void unBindSuccessMonitor(long userId, String bindWay, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "bind_way", bindWay);
        AccountMonitorUtils.reportMonitor("gsdk_unbind_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Same keys as authBindFailMonitor without is_visitor, on the unbind event.
     */
    public static void unBindFailMonitor(int errorCode, String errorMsg, String step, long userId, String bindWay) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "bind_way", bindWay);
        AccountMonitorUtils.reportMonitor("gsdk_unbind_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * A visitor bind has its own event, separate from gsdk_auth_bind_status. Its success carries
     * the user id and bind way.
     */
    public static void authVisitorBindSuccessMonitor(long userId, String bindWay, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "bind_way", bindWay);
        AccountMonitorUtils.reportMonitor("gsdk_visitor_bind_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Here origin_code is an int, and no step or user id is recorded.
     */
    public static void authVisitorBindFailMonitor(int errorCode, int originCode, String errorMsg, String bindWay) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "origin_code", originCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "bind_way", bindWay);
        AccountMonitorUtils.reportMonitor("gsdk_visitor_bind_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * The extra object stays empty, so only the category and the duration are reported.
     */
    public static void phoneBindVisitorSuccessMonitor(long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.reportMonitor("gsdk_phone_bind_visitor_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Both codes go in as ints, beside the message.
     */
    public static void phoneBindVisitorFailMonitor(int errorCode, int originCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "origin_code", originCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.reportMonitor("gsdk_phone_bind_visitor_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * A phone code login's success, with the user id and the duration.
     */
    public static void phoneCodeLoginSuccessMonitor(long userId, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.reportMonitor("gsdk_phone_code_login_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Same keys as phonePasswordLoginFailMonitor. Only the event name tells the two phone logins
     * apart.
     */
    public static void phoneCodeLoginFailMonitor(int errorCode, String originCode, String errorMsg, String step) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "origin_code", originCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_phone_code_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * A phone password login's success, with the user id and the duration.
     */
    public static void phonePasswordLoginSuccessMonitor(long userId, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.reportMonitor("gsdk_phone_password_login_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * origin_code is a String, as in the third-party login failures.
     */
    public static void phonePasswordLoginFailMonitor(int errorCode, String originCode, String errorMsg, String step) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "origin_code", originCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "step", step);
        AccountMonitorUtils.reportMonitor("gsdk_phone_password_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Records both the current and the connected user id, with user_type as an int and the
     * duration as the metric.
     */
    public static void connectAccountSuccessMonitor(long userId, long connectUserId, int userType, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "connect_user_id", connectUserId);
        AccountMonitorUtils.put(extra, "user_type", userType);
        AccountMonitorUtils.reportMonitor("gsdk_connect_account_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * The failure keeps both user ids and the user type beside the error.
     */
    public static void connectAccountFailMonitor(long userId, long connectUserId, int errorCode, String errorMsg, int userType) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.put(extra, "connect_user_id", connectUserId);
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.put(extra, "user_type", userType);
        AccountMonitorUtils.reportMonitor("gsdk_connect_account_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * The duration is the first parameter here. The platform code and the permission flag go in
     * the extra object.
     */
    public static void checkOpenFriendChainSuccess(long duration, int platformCode, boolean hasPermission) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "platform_code", platformCode);
        AccountMonitorUtils.put(extra, "has_permission", hasPermission);
        AccountMonitorUtils.reportMonitor("gsdk_friend_chain_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * No user id is recorded, only the platform and the error.
     */
    public static void checkOpenFriendChainFail(int platformCode, int errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "platform_code", platformCode);
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.reportMonitor("gsdk_friend_chain_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Neither a duration nor any extra field is sent, so only the category marks this as a
     * success.
     */
    public static void releaseGuestSuccess() {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.reportMonitor("gsdk_release_guest_status", AccountMonitorUtils.categoryObject(0), new JSONObject(), extra);
    }

    /**
     * Failure side of the guest release event: error code and message only.
     */
    public static void releaseGuestFail(int errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.reportMonitor("gsdk_release_guest_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Creating, querying, changing and logging in with a succession code each have their own
     * event. The first three successes send only the duration.
     */
    public static void successionCodeCreateSuccessMonitor(long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_create_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Creation failure: code and message, with no step.
     */
    public static void successionCodeCreateFailMonitor(int errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_create_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Query success: duration only.
     */
    public static void successionCodeQuerySuccessMonitor(long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_query_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Query failure: code and message.
     */
    public static void successionCodeQueryFailMonitor(int errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_query_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Change success: duration only.
     */
    public static void successionCodeChangeSuccessMonitor(long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_change_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Change failure: code and message.
     */
    public static void successionCodeChangeFailMonitor(int errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_change_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /**
     * Unlike the other succession code successes, a login also records the user id.
     */
    public static void successionCodeLoginSuccessMonitor(long userId, long duration) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "user_id", userId);
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_login_status", AccountMonitorUtils.categoryObject(0), AccountMonitorUtils.metricObject(duration), extra);
    }

    /**
     * Login failure: code and message, with no user id.
     */
    public static void successionCodeLoginFailMonitor(int errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        AccountMonitorUtils.put(extra, "error_code", errorCode);
        AccountMonitorUtils.put(extra, "error_msg", errorMsg);
        AccountMonitorUtils.reportMonitor("gsdk_succession_code_login_status", AccountMonitorUtils.categoryObject(1), new JSONObject(), extra);
    }

    /** A free-form account event, for steps that have no status event of their own. */
    public static void sendMonitorCommonLog(JSONObject params) {
        // Empty category and metric objects are sent, so the event has no status and no duration.
        // The params object itself is passed on as the extra object.
        AccountMonitorUtils.reportMonitor("gsdk_account_common", new JSONObject(), new JSONObject(), params);
    }
}
