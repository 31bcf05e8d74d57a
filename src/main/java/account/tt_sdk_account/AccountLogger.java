/*
 * Each public method builds a fresh JSONObject, adds its fields through AccountMonitorUtils.put
 * and hands the event name and object to send. put leaves out fields whose value is null, so a
 * null errorMsg simply drops error_msg. send looks up IMainInternalService on every call and drops
 * the event silently when that service is not registered. No state is kept between calls, so the
 * methods can be called in any order.
 */
package account.tt_sdk_account;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import org.json.JSONObject;

/**
 * The account module's analytics events (login screens, logins, binding, codes, age gate), sent
 * through IMainInternalService.sendLog with their parameters.
 */
public class AccountLogger {

    /**
     * The "login" event for one login attempt; isAutoLogin goes in as a number and isRetry as a
     * JSON boolean, and a null errorCode, errorMsg or loginType is left out of the object.
     */
    public static void sendLogin(String loginWay, int isAutoLogin, String errorCode, boolean isRetry, String errorMsg, String loginType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "login_way", loginWay);
        AccountMonitorUtils.put(params, "is_auto_login", isAutoLogin);
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "is_retry", isRetry);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        AccountMonitorUtils.put(params, "login_type", loginType);
        send("login", params);
    }

    /**
     * The outcome of a login with its SSO type; a success can pass null error fields, which are
     * then omitted.
     */
    public static void sendLoginRes(String errorCode, String errorMsg, String loginWay, String ssoType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        AccountMonitorUtils.put(params, "login_way", loginWay);
        AccountMonitorUtils.put(params, "sso_type", ssoType);
        send("login_res", params);
    }

    /**
     * duration is stored as given, with no unit conversion, so the caller decides its unit.
     */
    public static void sendAuthorizedPassportLoginRes(String errorCode, String errorMsg, long duration) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        AccountMonitorUtils.put(params, "duration", duration);
        send("authorized_passport_login_res", params);
    }

    /**
     * Here error_code is an int and the SDK's own code a string, so both kinds of code reach the
     * log; extra_error_msg can come from combineExtraMsg.
     */
    public static void sendLoginFail(String loginWay, String sdkErrorCode, int errorCode, String errorMsg, String extraErrorMsg, String logId, String loginType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "login_way", loginWay);
        AccountMonitorUtils.put(params, "sdk_error_code", sdkErrorCode);
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        AccountMonitorUtils.put(params, "extra_error_msg", extraErrorMsg);
        AccountMonitorUtils.put(params, "log_id", logId);
        AccountMonitorUtils.put(params, "login_type", loginType);
        send("login_fail", params);
    }

    /**
     * show_type is kept as a number; a null source or extra is omitted.
     */
    public static void sendLoginShow(int showType, String source, String extra) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "show_type", showType);
        AccountMonitorUtils.put(params, "source", source);
        AccountMonitorUtils.put(params, "extra", extra);
        send("login_show", params);
    }

    /**
     * close_type and page are strings, stored only when non-null.
     */
    public static void sendLoginShowClose(String closeType, String page) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "close_type", closeType);
        AccountMonitorUtils.put(params, "page", page);
        send("login_show_close", params);
    }

    /**
     * Both login_click overloads send the same event name with different fields: this one records
     * user_type and is_agree, the other login_way, is_agree and extra, so the log holds two shapes
     * under one name.
     */
    public static void sendLoginClick(int userType, boolean isAgree) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        AccountMonitorUtils.put(params, "is_agree", isAgree);
        send("login_click", params);
    }

    public static void sendLoginClick(String loginWay, boolean isAgree, String extra) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "login_way", loginWay);
        AccountMonitorUtils.put(params, "is_agree", isAgree);
        AccountMonitorUtils.put(params, "extra", extra);
        send("login_click", params);
    }

    /**
     * page here is an int, unlike the string page of login_show_close.
     */
    public static void sendLoginMoreClick(int page) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "page", page);
        send("login_more_click", params);
    }

    /**
     * history_count is passed as a string, so it is logged as a JSON string, not a number.
     */
    public static void sendAccountStatus(String status, String historyCount) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "status", status);
        AccountMonitorUtils.put(params, "history_count", historyCount);
        send("account_status", params);
    }

    /**
     * action and duration are both kept as numbers.
     */
    public static void sendGuestContinue(int action, long duration) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "action", action);
        AccountMonitorUtils.put(params, "duration", duration);
        send("guest_continue", params);
    }

    /**
     * success is always present as a boolean, while the error fields appear only when non-null.
     */
    public static void sendSwitchLoginLogoutCurrentResult(boolean success, String errorCode, String errorMsg) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "success", success);
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        send("switch_login_logout_current_result", params);
    }

    /**
     * Events such as this one carry an empty parameter object; only the event name says what
     * happened.
     */
    public static void guestBindShow() {
        JSONObject params = new JSONObject();
        send("guest_bind_show", params);
    }

    /**
     * show_type is logged as a number, as in login_show.
     */
    public static void sendVisitorBindShow(int showType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "show_type", showType);
        send("visitor_bind_show", params);
    }

    /** The guest bound after the guest-bind tip (result 1) or not (2, with the passport's error). */
    public static void rebindResult(int result, String errorCode, String errorMsg, int bindType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "result", result);
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        // bind_type is an int here, and a null error field from a successful rebind is left out.
        AccountMonitorUtils.put(params, "bind_type", bindType);
        send("rebind_result", params);
    }

    public static void sendVisitorBindSuccess(int action) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "action", action);
        send("visitor_bind_success", params);
    }

    public static void sendAgreementShow() {
        JSONObject params = new JSONObject();
        send("agreement_show", params);
    }

    public static void sendAgreementSuccess() {
        JSONObject params = new JSONObject();
        send("agreement_success", params);
    }

    /**
     * is_bind is a JSON boolean and bind_type a number.
     */
    public static void sendBindingBindClick(boolean isBind, int bindType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "is_bind", isBind);
        AccountMonitorUtils.put(params, "bind_type", bindType);
        send("binding_bind_click", params);
    }

    /**
     * bindType is an Object, so it is stored as the caller's type: an Integer stays a number, a
     * String stays a string.
     */
    public static void sendBindingBindResult(boolean success, Object bindType, int errorCode, String errorMsg, int source) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "success", success);
        AccountMonitorUtils.put(params, "bind_type", bindType);
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        AccountMonitorUtils.put(params, "source", source);
        send("binding_bind_result", params);
    }

    /**
     * Same fields as binding_bind_result, except that bind_type is always an int.
     */
    public static void sendBindingUnbindResult(boolean success, int bindType, int errorCode, String errorMsg, int source) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "success", success);
        AccountMonitorUtils.put(params, "bind_type", bindType);
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        AccountMonitorUtils.put(params, "source", source);
        send("binding_unbind_result", params);
    }

    /**
     * The conflict, known, reserve and unbind-card events each log only user_type, as an int.
     */
    public static void sendBindingConflictShow(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_conflict_show", params);
    }

    public static void sendBindingConflictConfirmClick(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_conflict_confirm_click", params);
    }

    public static void sendBindingConflictCancelClick(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_conflict_cancel_click", params);
    }

    public static void sendBindingKnownClick(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_known_click", params);
    }

    public static void sendBindingManageCardShow() {
        JSONObject params = new JSONObject();
        send("binding_manage_card_show", params);
    }

    public static void sendBindingManageCardClose() {
        JSONObject params = new JSONObject();
        send("binding_manage_card_close", params);
    }

    public static void sendBindingReserveShow(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_reserve_show", params);
    }

    public static void sendBindingUnbindCardShow(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_unbind_card_show", params);
    }

    public static void sendBindingUnbindConfirmClick(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_unbind_confirm_click", params);
    }

    public static void sendBindingUnbindCancelClick(int userType) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_type", userType);
        send("binding_unbind_cancel_click", params);
    }

    /**
     * The three change_bind events log the same from and to pair; a null name is omitted.
     */
    public static void sendChangeBindShow(String fromName, String toName) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "from", fromName);
        AccountMonitorUtils.put(params, "to", toName);
        send("change_bind_show", params);
    }

    public static void sendChangeBindConfirm(String fromName, String toName) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "from", fromName);
        AccountMonitorUtils.put(params, "to", toName);
        send("change_bind_confirm", params);
    }

    public static void sendChangeBindCancel(String fromName, String toName) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "from", fromName);
        AccountMonitorUtils.put(params, "to", toName);
        send("change_bind_cancel", params);
    }

    public static void startBind(UserInfoData userInfo, int source, String bindWay) {
        JSONObject params = new JSONObject();
        // Without user info, user_id is logged as 0; otherwise userInfo.userId is stored as its
        // own type.
        AccountMonitorUtils.put(params, "user_id", userInfo != null ? userInfo.userId : 0);
        AccountMonitorUtils.put(params, "source", source);
        AccountMonitorUtils.put(params, "bind_way", bindWay);
        send("bind_start", params);
    }

    /**
     * Same fields as bind_start, under the event name forcibly_bind_start.
     */
    public static void startForciblyBind(UserInfoData userInfo, int source, String bindWay) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_id", userInfo != null ? userInfo.userId : 0);
        AccountMonitorUtils.put(params, "source", source);
        AccountMonitorUtils.put(params, "bind_way", bindWay);
        send("forcibly_bind_start", params);
    }

    /**
     * Same fields again, under unbind_start.
     */
    public static void unbindStart(UserInfoData userInfo, int source, String bindWay) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "user_id", userInfo != null ? userInfo.userId : 0);
        AccountMonitorUtils.put(params, "source", source);
        AccountMonitorUtils.put(params, "bind_way", bindWay);
        send("unbind_start", params);
    }

    public static void createQuote() {
        JSONObject params = new JSONObject();
        send("create_quote", params);
    }

    /**
     * Sends reset_guest_call with no fields; the matching outcome goes through resetResult as
     * reset_guest_result.
     */
    public static void startResetCall() {
        JSONObject params = new JSONObject();
        send("reset_guest_call", params);
    }

    /**
     * error_code is an int; success and is_visitor are JSON booleans present on every call.
     */
    public static void resetResult(int errorCode, String errorMsg, boolean success, boolean isVisitor) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        AccountMonitorUtils.put(params, "success", success);
        AccountMonitorUtils.put(params, "is_visitor", isVisitor);
        send("reset_guest_result", params);
    }

    /**
     * The start and the result of one code operation share the operation string, so the two events
     * can be matched by it.
     */
    public static void sendAccountCodeOperationStart(String operation) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "operation", operation);
        send("account_code_operation", params);
    }

    /**
     * error_code is a string here, unlike the int of resetResult.
     */
    public static void sendAccountCodeOperationResult(String operation, boolean success, String errorCode, String errorMsg) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "operation", operation);
        AccountMonitorUtils.put(params, "success", success);
        AccountMonitorUtils.put(params, "error_code", errorCode);
        AccountMonitorUtils.put(params, "error_msg", errorMsg);
        send("account_code_operation_result", params);
    }

    /**
     * The three age-gate checks each log one boolean under their own event name.
     */
    public static void sendAgeGateIsRequired(boolean isRequired) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "is_required", isRequired);
        send("age_gate_is_required", params);
    }

    public static void sendAgeGateIsPassed(boolean isPassed) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "is_passed", isPassed);
        send("age_gate_is_passed", params);
    }

    public static void sendAgeGateIsInCD(boolean isInCoolingPeriod) {
        JSONObject params = new JSONObject();
        AccountMonitorUtils.put(params, "is_in_cd", isInCoolingPeriod);
        send("age_gate_is_in_cd", params);
    }

    /**
     * The not-satisfy dialog events carry no fields.
     */
    public static void sendAgeGateShowNotSatisfyDialog() {
        JSONObject params = new JSONObject();
        send("age_gate_not_satisfy_show", params);
    }

    public static void sendAgeGateNotSatisfyDialogQuit() {
        JSONObject params = new JSONObject();
        send("age_gate_not_satisfy_quit", params);
    }

    /** The code and message of an error in one text, for the events' extra error field. */
    public static String combineExtraMsg(Object errorCode, String errorMsg) {
        // String concatenation, so a null part prints as "null": an Integer code -5 with "timeout"
        // gives "-5:timeout", and 1001 with null gives "1001:null".
        return errorCode + ":" + errorMsg;
    }

    private static void send(String event, JSONObject params) {
        // The service is looked up per event, not cached, so one registered later is used by the
        // next call.
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // With no service, the event is dropped without error or retry.
        if (main != null) {
            main.sendLog(event, params);
        }
    }
}
