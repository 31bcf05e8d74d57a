/*
 * Fixes BaseTask's type arguments to ApiResponse<EmailCodeInfo> and EmailCodeInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskEmailCodeInfo extends BaseTask<ApiResponse<EmailCodeInfo>, EmailCodeInfo> {
}
