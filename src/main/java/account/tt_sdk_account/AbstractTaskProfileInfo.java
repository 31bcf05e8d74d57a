/*
 * Fixes BaseTask's type arguments to ApiResponse<ProfileInfo> and ProfileInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskProfileInfo extends BaseTask<ApiResponse<ProfileInfo>, ProfileInfo> {
}
