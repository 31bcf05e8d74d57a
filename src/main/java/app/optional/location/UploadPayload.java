package app.optional.location;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * What one background upload carries: the cells, the Wi-Fi list, the POIs/AOIs around and the fix
 * (gpsInfo for a system fix, ipInfo for any other).
 */
public class UploadPayload {
    public CellInfo2 baseStation;
    public JsonArray wifiInfo;
    public List<Poi> pois;
    public List<Aoi> aois;
    public LocationInfo gpsInfo;
    public LocationInfo ipInfo;
}
