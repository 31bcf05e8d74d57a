/*
 * Declares the Room database over three tables (wifi, location and GNSS setting rows) at schema
 * version 3, and hands out one process-wide instance of it. getInstance builds that instance once
 * from the application context and registers two migrations. A version 1 file therefore gains
 * location_data and then gnss_setting_data, and a version 2 file gains only gnss_setting_data.
 * Room instantiates LocationDatabase_Impl, which supplies the DAO accessors.
 */
package com.bytedance.bdlocation.store.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.optional.location.GnssSettingDao;
import app.optional.location.LocationDao;
import app.optional.location.WifiDao;
import app.optional.location.GnssSetting;
import app.optional.location.LocationData;
import app.optional.location.WifiData;

@Database(entities = {WifiData.class, LocationData.class, GnssSetting.class}, version = 3, exportSchema = false)
public abstract class LocationDatabase extends RoomDatabase {

    public static ChangeQuickRedirect patchRedirect;
    public abstract WifiDao wifiDao();

    public abstract LocationDao locationDao();

    public abstract GnssSettingDao gnssSettingDao();

    // Volatile so the double-checked lock in getInstance hands other threads a fully built
    // database.
    private static volatile LocationDatabase INSTANCE;

    public static LocationDatabase getInstance(Context context) {
        // A non-null proxy result cuts the method short and is returned as the instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "38357f8165ab789a3f61ef44df9873b7");
        if (proxy != null) {
            return (LocationDatabase) proxy.result;
        }
        // The unlocked check keeps the already-built path free of locking, and the second check
        // inside the lock stops two racing threads from each building a database.
        if (INSTANCE == null) {
            synchronized (LocationDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity. Both
                    // migrations must be listed here, because no destructive fallback is set and
                    // Room fails to open a version 1 or 2 file that has no migration path.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), LocationDatabase.class, "location.db")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
    // The upgrade from 1 to 2 adds location_data. These columns must match what validateMigration
    // in LocationDatabase_Impl expects, or the open throws.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // When the proxy returns a result the migration body is skipped entirely.
            if (PatchProxy.proxy(new Object[]{database}, this, patchRedirect, false, "767dad6f57f44f34ae83d74053d8d3eb") != null) {
                return;
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS `location_data` (`unique_id` TEXT NOT NULL, `location_info` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        }
    };
    // IF NOT EXISTS lets this step run without error when the table is already present.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (PatchProxy.proxy(new Object[]{database}, this, patchRedirect, false, "767aecadffb6d81deec6c2638082dddd") != null) {
                return;
            }
            database.execSQL("CREATE TABLE IF NOT EXISTS `gnss_setting_data` (`unique_id` TEXT NOT NULL, `setting` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        }
    };
}
