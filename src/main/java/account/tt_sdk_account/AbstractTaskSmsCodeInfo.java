/*
 * Fixes BaseTask's type arguments to ApiResponse<SmsCodeInfo> and SmsCodeInfo, with no body.
 */
package account.tt_sdk_account;

public abstract class AbstractTaskSmsCodeInfo extends BaseTask<ApiResponse<SmsCodeInfo>, SmsCodeInfo> {
}
