/*
 * Fixes BaseTask's type arguments to ApiResponse<AccountInfo> and AccountInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskAccountInfo extends BaseTask<ApiResponse<AccountInfo>, AccountInfo> {
}
