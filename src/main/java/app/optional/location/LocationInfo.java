package app.optional.location;

/**
 * A fix as an upload sends it: GpsInfo's fields plus altitude, accuracy, vertical accuracy and the
 * coordinate system.
 */
public class LocationInfo {
    public String country;
    public String district;
    public String administrativeArea;
    public String city;
    public String address;
    public double latitude;
    public double longitude;
    public long time;
    public int locationType;
    public String sdkName;
    public double altitude;
    public float accuracy;
    public String coordinateSystem;
    public float verticalAccuracy;
}
