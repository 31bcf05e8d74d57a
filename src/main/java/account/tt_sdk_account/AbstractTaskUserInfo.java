/*
 * Fixes BaseTask's type arguments to ApiResponse<UserInfo> and UserInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskUserInfo extends BaseTask<ApiResponse<UserInfo>, UserInfo> {
}
