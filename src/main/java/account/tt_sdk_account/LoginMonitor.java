/*
 * Times the two steps of linking an email, sending the code and binding it, and reports each
 * outcome through AccountMonitorUtils. A start method records the wall-clock time. The matching
 * success or failure method reports the elapsed milliseconds and resets that start to 0. Failures
 * go to both the error and the all event; successes go only to the all event.
 */
package account.tt_sdk_account;

import org.json.JSONObject;

/** 埋点合集 **/
public class LoginMonitor {
	public static final String ASSOCIATE_EMAIL_SENDCODE_STATUS_ALL = "associate_email_sendcode_status_all";

	public static final String ASSOCIATE_EMAIL_STATUS_ALL = "associate_email_status_all";

	public static final String ASSOCIATE_EMAIL_SENDCODE_STATUS_ERROR = "associate_email_sendcode_status_error";

	public static final String ASSOCIATE_EMAIL_STATUS_ERROR = "associate_email_status_error";

	/**
	 * 0 means no step is timed. A report made without a prior start measures from the epoch, so
	 * its duration is about the current time in milliseconds.
	 */
	private long associateEmailStartTime;
	private long sendCodeStartTime;
	
	//发送验证码埋点
	public void startSendCode() {
		sendCodeStartTime = System.currentTimeMillis();
	}
	
	public void startAssociateEmail() {
		associateEmailStartTime = System.currentTimeMillis();
	}
	
	public void sendCodeSuccessMonitor(long userId) {
		reportMonitorSuccess(ASSOCIATE_EMAIL_SENDCODE_STATUS_ALL, userId, sendCodeStartTime);
		sendCodeStartTime = 0;
	}

	public void sendCodeFailMonitor(long userId, int errorCode, String errorMsg) {
		//打error和all监控，details里上报userId
		reportMonitorFailure(ASSOCIATE_EMAIL_SENDCODE_STATUS_ERROR, userId, errorCode, errorMsg, sendCodeStartTime);
		reportMonitorFailure(ASSOCIATE_EMAIL_SENDCODE_STATUS_ALL, userId, errorCode, errorMsg, sendCodeStartTime);
		sendCodeStartTime = 0;
	}

	public void associateEmailSuccessMonitor(long userId) {
		reportMonitorSuccess(ASSOCIATE_EMAIL_STATUS_ALL, userId, associateEmailStartTime);
		associateEmailStartTime = 0;
	}

	public void associateEmailFailMonitor(long userId, int errorCode, String errorMsg) {
		reportMonitorFailure(ASSOCIATE_EMAIL_STATUS_ALL, userId, errorCode, errorMsg, associateEmailStartTime);
		reportMonitorFailure(ASSOCIATE_EMAIL_STATUS_ERROR, userId, errorCode, errorMsg, associateEmailStartTime);
		associateEmailStartTime = 0;
	}

	/**
	 * Category 0 marks success. The metric is end minus start: a start of 1000 and an end of 1350
	 * report 350.
	 */
	private void reportMonitorSuccess(String eventTye, long userId, long startTime) {
		try {
			long end = System.currentTimeMillis();
			AccountMonitorUtils.reportMonitor(
				eventTye,
				AccountMonitorUtils.categoryObject(0),
				AccountMonitorUtils.metricObject(end - startTime),
				AccountMonitorUtils.successExtraObject(userId));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Category 1 marks failure, and user_id is added to the failure details. Any exception,
	 * including a JSONException from put, is printed and not rethrown.
	 */
	private void reportMonitorFailure(String eventTye, long userId, int errorCode, String errorMsg, long startTime) {
		try {
			long end = System.currentTimeMillis();
			JSONObject detailInfo = AccountMonitorUtils.failExtraObject(errorCode, errorMsg, "");
			detailInfo.put("user_id", userId);
			AccountMonitorUtils.reportMonitor(
				eventTye,
				AccountMonitorUtils.categoryObject(1),
				AccountMonitorUtils.metricObject(end - startTime),
				detailInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
