package app.optional.location;

import android.content.Context;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.ILocate;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDPoint;
import com.bytedance.bdlocation.client.LocationRequest;
import com.bytedance.bdlocation.service.QPSController;
import com.bytedance.bdlocation.service.SystemBaseLocationImpl;

import java.util.List;

/**
 * The location engine, one for the process (made on first use, from BDLocationConfig's context):
 * the cache store, the dispatcher of client requests (on the connect worker), and the scheduler
 * that runs the locator (Android's location service) and the background upload (on the schedule
 * worker). No offline geocoding data, POI/AOI source or GCJ-02 conversion is shipped: those answer
 * null.
 */
public class LocationRegistry {
    private static volatile LocationRegistry instance;

    private final LocationCacheStore cacheStore;
    private final LocationDispatcher dispatcher;
    private final LocationScheduler scheduler;

    private LocationRegistry(Context context) {
        QPSController qpsController = new QPSController();
        cacheStore = new LocationCacheStore(context);
        dispatcher = new LocationDispatcher(qpsController, LocationWorkers.getConnectLooper());
        ILocate locator = new SystemBaseLocationImpl(context, qpsController);
        scheduler = new LocationScheduler(context, locator, locator, LocationWorkers.getScheduleLooper());
        scheduler.initController(dispatcher);
    }

    public static LocationRegistry getInstance() {
        if (instance == null) {
            synchronized (LocationRegistry.class) {
                if (instance == null) {
                    instance = new LocationRegistry(BDLocationConfig.getContext());
                }
            }
        }
        return instance;
    }

    /** Starts a client request; answers its id. */
    public int startLocation(LocationRequest request) {
        int requestId = dispatcher.startLocation(request);
        scheduler.startLocation(request.getOption());
        return requestId;
    }

    public void cancelRequest(int requestId) {
        cancelRequest(requestId, false);
    }

    /** Ends a request; the locator stops when no request is left (on a timeout, with an error). */
    public void cancelRequest(int requestId, boolean isTimeout) {
        dispatcher.stopLocation(requestId);
        if (!dispatcher.hasPendingRequests()) {
            scheduler.stopLocation(isTimeout);
        }
    }

    public void registerUpload(ScheduleController controller) {
        scheduler.registerController(controller);
    }

    public LocationCacheStore getCacheStore() {
        return cacheStore;
    }

    public LocationCacheStore getLocationCacheStore() {
        return cacheStore;
    }

    public BDLocation geocode(BDPoint point, String coordinateType, int mode) {
        return null;
    }

    public BDPoint convert(BDPoint point) {
        return null;
    }

    public List<Poi> getPoiList(BDPoint point, String coordinateType) {
        return null;
    }

    public List<Aoi> getAoiList(BDPoint point, String coordinateType) {
        return null;
    }
}
