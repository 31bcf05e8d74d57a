/*
 * Fixes BaseTask's type arguments to ApiResponse<VerifyInfo> and VerifyInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskVerifyInfo extends BaseTask<ApiResponse<VerifyInfo>, VerifyInfo> {
}
