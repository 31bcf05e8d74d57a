/*
 * Fixes BaseTask's type arguments to ApiResponse<PasswordInfo> and PasswordInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskPasswordInfo extends BaseTask<ApiResponse<PasswordInfo>, PasswordInfo> {
}
