/*
 * Fixes BaseTask's type arguments to ApiResponse<UnbindInfo> and UnbindInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskUnbindInfo extends BaseTask<ApiResponse<UnbindInfo>, UnbindInfo> {
}
