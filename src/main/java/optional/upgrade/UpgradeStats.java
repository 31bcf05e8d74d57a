/*
 * Mutable record of one upgrade check, filled field by field by UpgradeChecker and read by
 * UpgradeLogger.logCheckFinish. The numeric fields are boxed Integers, so any field the current
 * outcome does not set stays null and is left out of the logged JSON.
 */
package optional.upgrade;

public class UpgradeStats {
    private String packageVersion;
    private String targetPackageVersion;
    private String url;
    /**
     * This is 1 for a request that got a valid reply, including a no-update reply, and 0 for an
     * error.
     */
    private Integer isSuccess;
    private Integer errorCode;
    private String errorMsg;
    private Integer errorTimes;
    /**
     * This is 1 only when an update was returned, and 0 both for no update and for errors.
     */
    private Integer updateCheckResult;
    /**
     * Milliseconds from request start to the outcome, narrowed from long to int.
     */
    private Integer duration;

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getTargetPackageVersion() {
        return targetPackageVersion;
    }

    public void setTargetPackageVersion(String targetPackageVersion) {
        this.targetPackageVersion = targetPackageVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Integer isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Integer getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(Integer errorTimes) {
        this.errorTimes = errorTimes;
    }

    public Integer getUpdateCheckResult() {
        return updateCheckResult;
    }

    public void setUpdateCheckResult(Integer updateCheckResult) {
        this.updateCheckResult = updateCheckResult;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
