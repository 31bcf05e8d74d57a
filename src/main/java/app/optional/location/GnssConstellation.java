/*
 * Names the satellite navigation systems a GNSS signal can belong to, plus UNKNOWN.
 */
package app.optional.location;

import com.meituan.robust.ChangeQuickRedirect;

public enum GnssConstellation {
    GPS,
    GLONASS,
    GALILEO,
    QZSS,
    BEIDOU,
    IRNSS,
    SBAS,
    UNKNOWN;

    public static ChangeQuickRedirect changeRedirect;
}
