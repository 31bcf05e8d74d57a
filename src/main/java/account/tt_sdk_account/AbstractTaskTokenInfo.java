/*
 * Fixes BaseTask's type arguments to ApiResponse<TokenInfo> and TokenInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskTokenInfo extends BaseTask<ApiResponse<TokenInfo>, TokenInfo> {
}
