/*
 * Fixes BaseTask's type arguments to ApiResponse<DeviceInfo> and DeviceInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskDeviceInfo extends BaseTask<ApiResponse<DeviceInfo>, DeviceInfo> {
}
