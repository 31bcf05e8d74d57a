/*
 * Fixes BaseTask's type arguments to ApiResponse<AuthInfo> and AuthInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskAuthInfo extends BaseTask<ApiResponse<AuthInfo>, AuthInfo> {
}
