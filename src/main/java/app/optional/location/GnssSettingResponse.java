package app.optional.location;

/**
 * The location server's GNSS settings: intervals (ms), accuracy, minimum distance (m) and how
 * often to refresh them (s).
 */
public class GnssSettingResponse {
    public long primaryInterval;
    public long secondaryInterval;
    public int accuracy;
    public float minDistance;
    public long updateInterval;
}
