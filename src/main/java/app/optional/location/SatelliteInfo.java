package app.optional.location;

/**
 * One satellite of a GNSS status: constellation, signal (C/N0), whether it was used in the fix,
 * time in seconds.
 */
public class SatelliteInfo {
    public String constellation;
    public float cn0DbHz;
    public boolean usedInFix;
    public long time;
}
