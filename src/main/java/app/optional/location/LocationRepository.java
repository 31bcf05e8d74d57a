/*
 * Lazily created singleton that stores, reads and deletes GNSS setting strings through the
 * GnssSettingDao from LocationDatabase. Writes requested on the main thread are queued on
 * ExecutorProvider's executor, and writes from other threads run on the caller's thread.
 * getSetting always runs on the caller's thread.
 */
package app.optional.location;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdlocation.Util;
import com.bytedance.bdlocation.store.db.LocationDatabase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LocationRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance
     * published by another thread.
     */
    private static volatile LocationRepository instance;
    private GnssSettingDao dao;

    private LocationRepository(Context context) {
        dao = LocationDatabase.getInstance(context).gnssSettingDao();
    }

    /**
     * Double-checked locking builds at most one instance. Only the first caller's context is used,
     * and contexts passed on later calls are ignored.
     */
    public static LocationRepository getInstance(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "ae9ab6b663f2cf5fd0720fd7a533a135");
        if (patchProxyResult != null) {
            return (LocationRepository) patchProxyResult.result;
        }
        if (instance == null) {
            synchronized (LocationRepository.class) {
                if (instance == null) {
                    instance = new LocationRepository(context);
                }
            }
        }
        return instance;
    }

    public void saveSetting(String setting) {
        if(PatchProxy.proxy(new Object[]{setting}, this, changeQuickRedirect, false, "ed5cf96e1fa8d0858eea27e1341cc62f") != null) {
            return;
        }
        // A null or empty string is dropped without storing anything.
        if (TextUtils.isEmpty(setting)) {
            return;
        }
        // The setting is built before any dispatch, so updateTime records the time of this call
        // rather than when a queued insert runs.
        final GnssSetting gnssSetting = new GnssSetting(IdGenerator.generate(32), setting);
        if (Util.isMainThread()) {
            // 放在线程池里排队
            ExecutorProvider.getInstance().getExecutor().execute(() -> {
                if(PatchProxy.proxy(new Object[]{gnssSetting}, this, changeQuickRedirect, false, "6eedcaece9123c7f2a88688591f9146c") != null) {
                    return;
                }
                dao.insertSetting(gnssSetting);
            });
        } else {
            dao.insertSetting(gnssSetting);
        }
    }

    public GnssSetting getSetting() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eeadcc4ce1cef0dd973a5adc52d3a470");
        if (patchProxyResult != null) {
            return (GnssSetting) patchProxyResult.result;
        }
        // The query runs on the calling thread with no main-thread check. It returns null when
        // nothing is stored, otherwise the setting with the smallest updateTime.
        return dao.getEarliestSetting();
    }

    public void deleteSetting(final GnssSetting gnssSetting) {
        if(PatchProxy.proxy(new Object[]{gnssSetting}, this, changeQuickRedirect, false, "72389e8f4c1edd14479f5ba74a24f5f5") != null) {
            return;
        }
        // When called on the main thread the delete is only queued, so the row can still be read
        // right after this method returns.
        if (Util.isMainThread()) {
            // 放在线程池里排队
            ExecutorProvider.getInstance().getExecutor().execute(() -> {
                if(PatchProxy.proxy(new Object[]{gnssSetting}, this, changeQuickRedirect, false, "21813671ec8acf80f79cf43d491a7ea6") != null) {
                    return;
                }
                dao.deleteSetting(gnssSetting);
            });
        } else {
            dao.deleteSetting(gnssSetting);
        }
    }

}
