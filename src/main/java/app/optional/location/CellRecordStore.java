/*
 * Lazily builds one store around the database's Wi-Fi DAO; getInstance builds it on the first call
 * and answers that same object afterwards.
 */
package app.optional.location;

import android.content.Context;

import com.bytedance.bdlocation.store.db.LocationDatabase;

/**
 * The store of collected network lists (wifi_data), one for the process.
 */
public class CellRecordStore {
    /**
     * volatile, so a thread that reads it without the lock sees a fully built store.
     */
    private static volatile CellRecordStore instance;

    private final WifiDao dao;

    private CellRecordStore(Context context) {
        dao = LocationDatabase.getInstance(context).wifiDao();
    }

    public static CellRecordStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CellRecordStore.class) {
                // Checked again under the lock so two racing first callers build only one store;
                // only the first caller's context is used.
                if (instance == null) {
                    instance = new CellRecordStore(context);
                }
            }
        }
        return instance;
    }
}
