/*
 * Supplies the concrete LocationDatabase that Room instantiates: the SQLite open helper with its
 * create, drop, validate and open callbacks, the change tracker, table clearing, and lazily built
 * DAOs. createOpenHelper wraps a RoomOpenHelper delegate for schema version 3 in the helper
 * factory taken from the configuration. On a new file the delegate runs createAllTables; on an
 * upgrade Room runs the registered migrations and then validateMigration checks the result. onOpen
 * keeps the connection and starts change tracking over the three tables named in
 * createInvalidationTracker. Each method first asks PatchProxy and returns its result when one is
 * given.
 */
package com.bytedance.bdlocation.store.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.optional.location.GnssSettingDao;
import app.optional.location.GnssSettingDaoImpl;
import app.optional.location.LocationDao;
import app.optional.location.LocationDaoImpl;
import app.optional.location.WifiDao;
import app.optional.location.WifiDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class LocationDatabase_Impl extends LocationDatabase {
  public static ChangeQuickRedirect patchRedirect2;

  /**
   * Cached DAO instances, each built once on first request. Volatile lets the unlocked fast path
   * in the accessors see a fully constructed object.
   */
  private volatile WifiDao wifiDao;

  private volatile LocationDao locationDao;

  private volatile GnssSettingDao gnssSettingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // A non-null proxy result replaces the helper built below.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{configuration}, this, patchRedirect2, false, "db1d3a43379d12da65a0c9d2e349a814");
    if (proxy != null) {
      return (SupportSQLiteOpenHelper) proxy.result;
    }
    // The delegate version must equal the @Database version. The two strings passed after the
    // delegate are what RoomOpenHelper compares with the hash stored in room_master_table, and it
    // treats a mismatch as a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, patchRedirect, false, "90dcd090701505cf289e3bc681418b72") != null) {
          return;
        }
        // Runs only for a brand-new file. These column definitions must stay identical to the
        // migrations in LocationDatabase and to validateMigration, or fresh and upgraded installs
        // end up with different tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_data` (`unique_id` TEXT NOT NULL, `wifi_list` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_data` (`unique_id` TEXT NOT NULL, `location_info` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gnss_setting_data` (`unique_id` TEXT NOT NULL, `setting` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        // room_master_table keeps the identity hash that later opens check against the one given
        // to RoomOpenHelper. INSERT OR REPLACE keeps exactly one row under the fixed id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7ebc222c2487bd9f938a9dda325dab9c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, patchRedirect, false, "38f461c30fba0a29e4fcbcb51bfe2774") != null) {
          return;
        }
        // Drops only the three entity tables. room_master_table survives and is rewritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `wifi_data`");
        _db.execSQL("DROP TABLE IF EXISTS `location_data`");
        _db.execSQL("DROP TABLE IF EXISTS `gnss_setting_data`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, patchRedirect, false, "8a6a89338e3ee7708ade2ece5b6d2348") != null) {
          return;
        }
        // Passes creation on to any callbacks added on the builder; the list may be null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, patchRedirect, false, "6a1ff52f72edaa1c50045d932ce87f31") != null) {
          return;
        }
        // Stores the open connection on the RoomDatabase and starts change tracking before user
        // onOpen callbacks see the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        if (PatchProxy.proxy(new Object[]{_db}, this, patchRedirect, false, "ae9e23a2b731e066d3161f526ad3efc9") != null) {
          return;
        }
        // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
        // after migrating. The fourth Column argument is the primary-key position: 1 for unique_id
        // and 0 for the other columns.
        final HashMap<String, TableInfo.Column> _columnsWifiData = new HashMap<String, TableInfo.Column>(3);
        _columnsWifiData.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1));
        _columnsWifiData.put("wifi_list", new TableInfo.Column("wifi_list", "TEXT", false, 0));
        _columnsWifiData.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifiData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWifiData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWifiData = new TableInfo("wifi_data", _columnsWifiData, _foreignKeysWifiData, _indicesWifiData);
        final TableInfo _existingWifiData = TableInfo.read(_db, "wifi_data");
        // Any difference in columns, types, nullability, keys or indices throws. The open then
        // fails instead of running on a schema that has drifted.
        if (! _infoWifiData.equals(_existingWifiData)) {
          throw new IllegalStateException("Migration didn't properly handle wifi_data(com.bytedance.bdlocation.store.db.entity.WifiEntity).\n"
                  + " Expected:\n" + _infoWifiData + "\n"
                  + " Found:\n" + _existingWifiData);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationData = new HashMap<String, TableInfo.Column>(3);
        _columnsLocationData.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1));
        _columnsLocationData.put("location_info", new TableInfo.Column("location_info", "TEXT", false, 0));
        _columnsLocationData.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationData = new TableInfo("location_data", _columnsLocationData, _foreignKeysLocationData, _indicesLocationData);
        final TableInfo _existingLocationData = TableInfo.read(_db, "location_data");
        if (! _infoLocationData.equals(_existingLocationData)) {
          throw new IllegalStateException("Migration didn't properly handle location_data(com.bytedance.bdlocation.store.db.entity.LocationEntity).\n"
                  + " Expected:\n" + _infoLocationData + "\n"
                  + " Found:\n" + _existingLocationData);
        }
        final HashMap<String, TableInfo.Column> _columnsGnssSettingData = new HashMap<String, TableInfo.Column>(3);
        _columnsGnssSettingData.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1));
        _columnsGnssSettingData.put("setting", new TableInfo.Column("setting", "TEXT", false, 0));
        _columnsGnssSettingData.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGnssSettingData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGnssSettingData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGnssSettingData = new TableInfo("gnss_setting_data", _columnsGnssSettingData, _foreignKeysGnssSettingData, _indicesGnssSettingData);
        final TableInfo _existingGnssSettingData = TableInfo.read(_db, "gnss_setting_data");
        if (! _infoGnssSettingData.equals(_existingGnssSettingData)) {
          throw new IllegalStateException("Migration didn't properly handle gnss_setting_data(com.bytedance.bdlocation.store.db.entity.GnssSettingEntity).\n"
                  + " Expected:\n" + _infoGnssSettingData + "\n"
                  + " Found:\n" + _existingGnssSettingData);
        }
      }
    }, "7ebc222c2487bd9f938a9dda325dab9c", "09728e8160c88d1c4aa63815f4390913");
    // The file name comes from the configuration, which is location.db when built through
    // getInstance, and the RoomOpenHelper callback above is attached here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "11e65180b39f1bbea1beaca5f9a00274");
    if (proxy != null) {
      return (InvalidationTracker) proxy.result;
    }
    // Only changes to the tables listed here are reported to observers, so a new entity table must
    // be added to this list.
    return new InvalidationTracker(this, "wifi_data", "location_data", "gnss_setting_data");
  }

  @Override
  public void clearAllTables() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "dd69380624b11d41f987d1512e4fcd36") != null) {
      return;
    }
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wifi_data`");
      _db.execSQL("DELETE FROM `location_data`");
      _db.execSQL("DELETE FROM `gnss_setting_data`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws. The transaction is ended first, then a full WAL checkpoint
      // moves logged pages into the main file before VACUUM compacts it.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction opened
      // by the caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WifiDao wifiDao() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "409902cc98168cc878435d583bc41f0d");
    if (proxy != null) {
      return (WifiDao) proxy.result;
    }
    // Fast path without locking. The synchronized block checks again, so concurrent first calls
    // still build only one WifiDaoImpl per database.
    if (wifiDao != null) {
      return wifiDao;
    }
    synchronized(this) {
      if(wifiDao == null) {
        wifiDao = new WifiDaoImpl(this);
      }
      return wifiDao;
    }
  }

  @Override
  public LocationDao locationDao() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "96db64da99c269b2e9d68e119fd2d22f");
    if (proxy != null) {
      return (LocationDao) proxy.result;
    }
    // Same lazy pattern as wifiDao, locked on this database instance, so at most one
    // LocationDaoImpl is built.
    if (locationDao != null) {
      return locationDao;
    }
    synchronized(this) {
      if(locationDao == null) {
        locationDao = new LocationDaoImpl(this);
      }
      return locationDao;
    }
  }

  @Override
  public GnssSettingDao gnssSettingDao() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "a9a9f6e4a3e480f566e4d573f7dc10c7");
    if (proxy != null) {
      return (GnssSettingDao) proxy.result;
    }
    // Same lazy pattern, yielding a single GnssSettingDaoImpl per database.
    if (gnssSettingDao != null) {
      return gnssSettingDao;
    }
    synchronized(this) {
      if(gnssSettingDao == null) {
        gnssSettingDao = new GnssSettingDaoImpl(this);
      }
      return gnssSettingDao;
    }
  }
}
