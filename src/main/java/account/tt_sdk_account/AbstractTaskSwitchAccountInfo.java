/*
 * Fixes BaseTask's type arguments to ApiResponse<SwitchAccountInfo> and SwitchAccountInfo, with no
 * body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskSwitchAccountInfo extends BaseTask<ApiResponse<SwitchAccountInfo>, SwitchAccountInfo> {
}
