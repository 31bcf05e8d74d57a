package app.optional.location;

/**
 * A GNSS report sent to the location server.
 */
public class GnssReport {
    public SatelliteStatus satelliteStatus;
}
