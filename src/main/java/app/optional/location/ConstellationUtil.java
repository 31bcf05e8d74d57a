/*
 * Maps satellite identifiers to GnssConstellation values: getConstellation reads the type
 * constants of the newer GnssStatus API, and getLegacyConstellation reads PRN ranges from the
 * older API. isSupportedConstellation builds on getConstellation to decide which satellites count
 * toward signal averages.
 */
package app.optional.location;

import android.location.GnssStatus;
import android.os.Build;

/**
 * GNSS constellations: of a GnssStatus type, or of an old GpsStatus PRN (1-32 GPS, 33-64 SBAS,
 * 65-96 GLONASS, 193-200 QZSS, 201-235 BeiDou).
 */
public class ConstellationUtil {

    public static boolean isSupportGnssStatus() {
        // GnssStatus and its constellation constants exist only from Android N (API 24), so older
        // devices need the PRN path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isGpsSatellite(int prn) {
        return prn >= 1 && prn <= 32;
    }

    public static GnssConstellation getLegacyConstellation(int prn) {
        // The ranges are inclusive and checked in order; for example, PRN 70 falls in 65-96 and
        // gives GLONASS.
        if (prn >= 1 && prn <= 32) {
            return GnssConstellation.GPS;
        } else if (prn >= 33 && prn <= 64) {
            return GnssConstellation.SBAS;
        } else if (prn >= 65 && prn <= 96) {
            return GnssConstellation.GLONASS;
        } else if (prn >= 193 && prn <= 200) {
            return GnssConstellation.QZSS;
        } else if (prn >= 201 && prn <= 235) {
            return GnssConstellation.BEIDOU;
        }
        // PRNs in the gaps, such as 97-192, and PRNs outside every range, such as 0 or 300, give
        // UNKNOWN.
        return GnssConstellation.UNKNOWN;
    }

    public static GnssConstellation getConstellation(int type) {
        switch (type) {
            case GnssStatus.CONSTELLATION_GPS:
                return GnssConstellation.GPS;
            case GnssStatus.CONSTELLATION_GLONASS:
                return GnssConstellation.GLONASS;
            case GnssStatus.CONSTELLATION_GALILEO:
                return GnssConstellation.GALILEO;
            case GnssStatus.CONSTELLATION_QZSS:
                return GnssConstellation.QZSS;
            case GnssStatus.CONSTELLATION_BEIDOU:
                return GnssConstellation.BEIDOU;
            case GnssStatus.CONSTELLATION_IRNSS:
                return GnssConstellation.IRNSS;
            case GnssStatus.CONSTELLATION_SBAS:
                return GnssConstellation.SBAS;
            default:
                // Covers CONSTELLATION_UNKNOWN and any type that no case lists.
                return GnssConstellation.UNKNOWN;
        }
    }

    /** The constellations whose signal counts in the averages: all but SBAS and unknown. */
    public static boolean isSupportedConstellation(int type) {
        GnssConstellation constellation = getConstellation(type);
        // For example, a CONSTELLATION_SBAS type maps to SBAS and is rejected, while a GALILEO
        // type is accepted.
        return constellation != GnssConstellation.SBAS && constellation != GnssConstellation.UNKNOWN;
    }
}
