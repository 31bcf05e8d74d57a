package app.optional.location;

/**
 * Thresholds of the GNSS monitor (BaseLocate): it watches the satellites while locating and sends
 * a few reports; the indoor check, which would stop locating on a weak signal, is off.
 */
public class GnssConfig {
    private static final GnssConfig INSTANCE = new GnssConfig();

    public static GnssConfig getInstance() {
        return INSTANCE;
    }

    public boolean isMonitorEnabled() {
        return true;
    }

    /** Device models to watch, comma-separated; empty watches every model. */
    public String getSpecialModel() {
        return "";
    }

    public boolean isIndoorEnabled() {
        return false;
    }

    public int getIndoorSvUsedThreshold() {
        return 3;
    }

    public float getIndoorSnrThreshold() {
        return 20f;
    }

    /** ms from the start of locating to the indoor check and the report. */
    public long getIndoorCheckDelay() {
        return 10 * 1000;
    }

    public int getMinStatusChangeNum() {
        return 1;
    }

    public int getMaxGnssCollectNum() {
        return 5;
    }
}
