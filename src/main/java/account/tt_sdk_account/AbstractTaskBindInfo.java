/*
 * Fixes BaseTask's type arguments to ApiResponse<BindInfo> and BindInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskBindInfo extends BaseTask<ApiResponse<BindInfo>, BindInfo> {
}
