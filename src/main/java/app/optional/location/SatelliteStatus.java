package app.optional.location;

import java.util.List;

/**
 * The satellites seen while locating, the average signal and used count of the last status, and
 * how many statuses came.
 */
public class SatelliteStatus {
    public List<SatelliteInfo> satellites;
    public float snrCn0Avg;
    public int svUsedCount;
    public int statusChangeNum;
}
