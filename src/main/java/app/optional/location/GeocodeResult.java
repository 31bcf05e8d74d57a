package app.optional.location;

/**
 * The location server's geocode answer: the point and the place it lies in.
 */
public class GeocodeResult {
    public double latitude;
    public double longitude;
    public String country;
    public String countryCode;
    public String administrativeArea;
    public String city;
    public String district;
    public String address;
    public boolean isDisputed;
}
