/*
 * Fixes BaseTask's type arguments to ApiResponse<LoginInfo> and LoginInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskLoginInfo extends BaseTask<ApiResponse<LoginInfo>, LoginInfo> {
}
