/*
 * Holds one eagerly built instance whose setters store the server's GNSS values as given, with no
 * range check, so zero or negative values are kept as they are.
 */
package app.optional.location;

/**
 * The GNSS settings last applied from the location server (GnssSettingUpdater).
 */
public class GnssSettingConfig {
    private static final GnssSettingConfig INSTANCE = new GnssSettingConfig();

    /**
     * Each field is volatile, so a value written on the updater's thread is visible to reads on
     * other threads without a lock.
     */
    private volatile long primaryInterval;
    private volatile long secondaryInterval;
    private volatile int accuracy;
    private volatile float minDistance;
    private volatile long updateInterval;

    public static GnssSettingConfig getInstance() {
        return INSTANCE;
    }

    public void setPrimaryInterval(long primaryInterval) {
        this.primaryInterval = primaryInterval;
    }

    /**
     * Sets the secondary interval in ms; the method name is spelled this way and must be called as
     * it stands.
     */
    public void setSecondaryInverval(long secondaryInterval) {
        this.secondaryInterval = secondaryInterval;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    public void setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
    }
}
