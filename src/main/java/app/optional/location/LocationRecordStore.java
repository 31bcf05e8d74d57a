/*
 * Lazily builds one store around the database's location DAO; getInstance builds it on the first
 * call and answers that same object afterwards.
 */
package app.optional.location;

import android.content.Context;

import com.bytedance.bdlocation.store.db.LocationDatabase;

/**
 * The store of collected fixes (location_data), one for the process.
 */
public class LocationRecordStore {
    /**
     * volatile, so a thread that reads it outside the lock never sees a partly built store.
     */
    private static volatile LocationRecordStore instance;

    private final LocationDao dao;

    private LocationRecordStore(Context context) {
        dao = LocationDatabase.getInstance(context).locationDao();
    }

    public static LocationRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationRecordStore.class) {
                // Checked again under the lock so that racing first callers build only one store;
                // only the first caller's context is kept.
                if (instance == null) {
                    instance = new LocationRecordStore(context);
                }
            }
        }
        return instance;
    }
}
