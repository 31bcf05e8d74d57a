/*
 * Part of the stand-in for the push delivery SDK (not served; it reaches this build under the
 * short package app.optional.push): the app facts the push core is started with.
 */
package app.optional.push;

public class AppInfoBuilder {
    private int pushAid;
    private String appName;
    private String appLogChannel;
    private int updateVersionCode;
    private int versionCode;
    private String version;

    public void setPushAid(int pushAid) {
        this.pushAid = pushAid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLogChannel(String appLogChannel) {
        this.appLogChannel = appLogChannel;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfo{aid=" + pushAid + ", name=" + appName + ", channel=" + appLogChannel
                + ", updateVersionCode=" + updateVersionCode + ", versionCode=" + versionCode
                + ", version=" + version + "}";
    }
}
