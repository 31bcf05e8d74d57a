package app.optional.location;

/**
 * A fix as the geocode request sends it: its place, its coordinates (when GPS upload is on), time
 * in seconds, type and the SDK that found it.
 */
public class GpsInfo {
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
}
