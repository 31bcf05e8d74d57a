/*
 * Plain holder of one event's values. Each getter returns what its setter last stored, and a field
 * that was never set stays null. The holder does no checks and supplies no defaults, so the code
 * that fills it decides which fields appear.
 */
package optional.upgrade;

/**
 * Fields of one download-finish event of the upgrade package. Like UpgradeStats they are boxed, so
 * the error fields stay out of the event on success.
 */
public class DownloadResult {
    private String packageVersion;
    private String targetPackageVersion;
    private String url;
    /**
     * Boxed: unboxing a null from getUrlType, getIsSuccess, getDuration or getErrorCode into an
     * int throws NullPointerException.
     */
    private Integer urlType;
    private Integer isSuccess;
    private Integer duration;
    private Integer errorCode;
    private String errorMsg;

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

    public Integer getUrlType() {
        return urlType;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    public Integer getIsSuccess() {
        return isSuccess;
    }

    /**
     * Nothing ties isSuccess to the error fields; setting one field does not clear the others.
     */
    public void setIsSuccess(Integer isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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

    /**
     * Passing null puts the message back to unset.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
