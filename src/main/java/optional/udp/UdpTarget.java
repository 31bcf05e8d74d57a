/*
 * A Gson-filled host and port. toString gives "host:port", the form UdpSession puts in its label
 * and in its report's target.
 */
package optional.udp;

import com.google.gson.annotations.SerializedName;

/** A UDP endpoint that echoes the probe's packets. */
public class UdpTarget {
    @SerializedName("host")
    private String host;
    @SerializedName("port")
    private int port;

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
