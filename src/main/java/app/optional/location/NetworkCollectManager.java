package app.optional.location;

import android.content.Context;

import com.bytedance.bdlocation.Util;
import com.bytedance.bdlocation.store.db.LocationDatabase;

import java.util.List;

/**
 * Collects the Wi-Fi list each time it starts (the app comes to the foreground, the upload is
 * scheduled) and keeps it in wifi_data, at most MAX_ROWS lists: a full table is cleared first.
 */
public class NetworkCollectManager implements CollectManager {
    private static final int MAX_ROWS = 20;

    private final Context context;

    public NetworkCollectManager(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        ExecutorProvider.getInstance().getExecutor().execute(() -> {
            try {
                List<WifiEntry> entries = WifiUtil.getWifiEntries(context);
                if (entries == null || entries.isEmpty()) {
                    return;
                }
                WifiDao dao = LocationDatabase.getInstance(context).wifiDao();
                if (dao.count3() >= MAX_ROWS) {
                    dao.clear();
                }
                dao.insert(new WifiData(IdGenerator.generate(32), Util.sGson.toJson(entries)));
            } catch (Exception e) {
                LocationLogger.error("collect wifi error", e);
            }
        });
    }

    @Override
    public void stop() {
    }
}
