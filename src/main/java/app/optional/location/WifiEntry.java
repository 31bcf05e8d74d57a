package app.optional.location;

/**
 * One access point: the connected one first, then by signal, strongest first.
 */
public class WifiEntry implements Comparable<WifiEntry> {
    public String ssid;
    public String bssid;
    public int rssi;
    public int connected;
    public long timestamp;

    @Override
    public int compareTo(WifiEntry other) {
        if (connected != other.connected) {
            return other.connected - connected;
        }
        return other.rssi - rssi;
    }
}
