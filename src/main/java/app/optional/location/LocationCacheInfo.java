/*
 * Holds three location results (POI-level, district-level and latest) that LocationCacheStore
 * turns to and from JSON with Gson. Any field may be null, and the getters and setters only read
 * and write the public fields.
 */
package app.optional.location;

import com.bytedance.bdlocation.BDLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LocationCacheInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    //POI级定位结果
    public BDLocation poiLevelLocation;
    //区级定位结果
    public BDLocation districtLevelLocation;
    //最新一次定位结果
    public BDLocation latestLocation;

    public BDLocation getPoiLevelLocation() {
        return poiLevelLocation;
    }

    public void setPoiLevelLocation(BDLocation poiLevelLocation) {
        this.poiLevelLocation = poiLevelLocation;
    }

    public BDLocation getDistrictLevelLocation() {
        return districtLevelLocation;
    }

    public void setDistrictLevelLocation(BDLocation districtLevelLocation) {
        this.districtLevelLocation = districtLevelLocation;
    }

    public BDLocation getLatestLocation() {
        return latestLocation;
    }

    public void setLatestLocation(BDLocation latestLocation) {
        this.latestLocation = latestLocation;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "81318c3b6d24ce662e2b8fec68baaf27");
        if (result != null) {
            return (String) result.result;
        }
        // The m-prefixed labels appear only in this text; Gson keys come from the field names.
        return "LocationCacheInfo{" +
                "mPOILevelLocation=" + this.poiLevelLocation +
                ", mDistrictLevelLocation=" + this.districtLevelLocation +
                ", mLatestLocation=" + this.latestLocation +
                '}';
    }


}
