/*
 * Fixes BaseTask's type arguments to ApiResponse<LogoutInfo> and LogoutInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskLogoutInfo extends BaseTask<ApiResponse<LogoutInfo>, LogoutInfo> {
}
