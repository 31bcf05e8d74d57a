package app.optional.location;

/**
 * The device's state sent with an upload: platform (2 = Android), SIM operator, locale, location
 * permission level and mode (Util), restricted modes.
 */
public class DeviceStatus {
    public int platform;
    public String simOperator;
    public String language;
    public String country;
    public String locale;
    public int locationPermission;
    public int restrictedMode;
    public boolean strictRestrictedMode;
    public int locationMode;
}
