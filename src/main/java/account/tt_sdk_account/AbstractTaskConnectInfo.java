/*
 * Fixes BaseTask's type arguments to ApiResponse<ConnectInfo> and ConnectInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskConnectInfo extends BaseTask<ApiResponse<ConnectInfo>, ConnectInfo> {
}
