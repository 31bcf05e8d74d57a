/*
 * Defines the SQLite storage behind SdkDatabase. It holds three tables, request_cloud, user_info
 * and fusion_userinfo, plus room_master_table, where Room records the schema identity. On open,
 * the RoomOpenHelper delegate creates the tables on first run and drops them on destructive
 * migration. It also checks on each open that the live columns match the expected ones, and it
 * wires up change tracking before any registered callback runs. The invalidation tracker watches
 * the same three tables, clearAllTables empties them in one transaction, and the three DAO getters
 * each build one DAO per database instance on first use.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose DAO fields are filled on first request and then reused for the life of
 * this object.
 */
public final class SdkDatabase_Impl extends SdkDatabase {
  /**
   * Volatile so the unsynchronized null check in the getter sees a DAO fully built by another
   * thread; the same holds for the two fields below.
   */
  private volatile RequestCloudDao _requestCloudDao;

  private volatile UserInfoDao _userInfoDao;

  private volatile FusionUserInfoDao _fusionUserInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 18 is the schema version; when a stored file has another version, Room runs migrations,
    // or drops and recreates through the methods below. The two strings passed after the delegate
    // are the identity hashes RoomOpenHelper compares with the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must match onValidateSchema exactly;
        // changing one side alone makes validation fail on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_cloud` (`id` INTEGER NOT NULL, `logo_url` TEXT, `protocol` TEXT, `policy_url` TEXT, `protocol_check` INTEGER NOT NULL, `identity_type` INTEGER NOT NULL, `little_helper` TEXT, `display_visitor` INTEGER NOT NULL, `hide_login_way` TEXT, `login_list` TEXT, `one_key_conf` TEXT, `unlimited_visitor_status` INTEGER NOT NULL, `multi_bind_status` INTEGER NOT NULL, `to_resolve_domains` TEXT, `game_net_quality_report` INTEGER NOT NULL, `zb_protocol_url` TEXT, `pass_emulator` INTEGER NOT NULL, `is_can_unbind` INTEGER NOT NULL, `bind_limit` INTEGER NOT NULL, `gate_type` INTEGER NOT NULL, `age_limit` INTEGER NOT NULL, `display_visitor_conf` INTEGER NOT NULL, `gate_cd` INTEGER NOT NULL, `pass_emulator_payment` INTEGER NOT NULL, `skin` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`user_id` INTEGER NOT NULL, `nickname` TEXT, `avatar_url` TEXT, `token` TEXT, `is_verified` INTEGER NOT NULL, `user_type` INTEGER NOT NULL, `is_pay` INTEGER NOT NULL, `is_bound` INTEGER NOT NULL, `login_time` INTEGER NOT NULL, `has_pwd` INTEGER NOT NULL, `mobile` TEXT, `sdk_open_id` TEXT, `tt_user_id` INTEGER NOT NULL, `email` TEXT, `aweme_name` TEXT, `aweme_is_new` INTEGER NOT NULL, `toutiao_name` TEXT, `toutiao_is_new` INTEGER NOT NULL, `can_bind_visitor` INTEGER NOT NULL, `login_way` INTEGER NOT NULL, `connect_infos` TEXT, `aweme_sec_platform_uid` TEXT, `uuid` TEXT, `multi_bind_status` INTEGER NOT NULL, `conflict_user_id` INTEGER NOT NULL, `is_sc_login` INTEGER NOT NULL, `account_code` TEXT, `encrypted` INTEGER NOT NULL, `huoshan_name` TEXT, PRIMARY KEY(`user_id`))");
        // The only table keyed by a TEXT column; channel_userId is NOT NULL, so every row needs a
        // non-null key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fusion_userinfo` (`channel_userId` TEXT NOT NULL, `sdkOpenId` TEXT, `accessToken` TEXT, `create_time` TEXT, `encrypted` INTEGER NOT NULL, PRIMARY KEY(`channel_userId`))");
        // Room reads the stored identity hash from this table on open to detect a schema that
        // differs from the one expected here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id keeps exactly one row, and the literal must equal
        // the first hash given to RoomOpenHelper, or the next open reports a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8555084a08dafd79b3a1892eeabaac3c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration, before createAllTables rebuilds the three tables empty,
        // so all stored rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `request_cloud`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `fusion_userinfo`");
        // Registered callbacks, if any, are told only after all three tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file, so callbacks can seed data into tables
        // that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored before the tracker is set up, because the tracker and later
        // queries use it.
        mDatabase = _db;
        // Tracker setup happens before user callbacks, so any writes they make are seen by
        // observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 25 equals the column count of request_cloud. Each Column gives name, SQL type,
        // not-null flag, primary key position (1 for the key, 0 otherwise) and no default value.
        final HashMap<String, TableInfo.Column> _columnsRequestCloud = new HashMap<String, TableInfo.Column>(25);
        // Only id has position 1, which matches PRIMARY KEY(`id`) in the CREATE statement.
        _columnsRequestCloud.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("policy_url", new TableInfo.Column("policy_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("protocol_check", new TableInfo.Column("protocol_check", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("identity_type", new TableInfo.Column("identity_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("little_helper", new TableInfo.Column("little_helper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("display_visitor", new TableInfo.Column("display_visitor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("hide_login_way", new TableInfo.Column("hide_login_way", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("login_list", new TableInfo.Column("login_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("one_key_conf", new TableInfo.Column("one_key_conf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("unlimited_visitor_status", new TableInfo.Column("unlimited_visitor_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("multi_bind_status", new TableInfo.Column("multi_bind_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("to_resolve_domains", new TableInfo.Column("to_resolve_domains", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("game_net_quality_report", new TableInfo.Column("game_net_quality_report", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("zb_protocol_url", new TableInfo.Column("zb_protocol_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("pass_emulator", new TableInfo.Column("pass_emulator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("is_can_unbind", new TableInfo.Column("is_can_unbind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("bind_limit", new TableInfo.Column("bind_limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("gate_type", new TableInfo.Column("gate_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("age_limit", new TableInfo.Column("age_limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("display_visitor_conf", new TableInfo.Column("display_visitor_conf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("gate_cd", new TableInfo.Column("gate_cd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("pass_emulator_payment", new TableInfo.Column("pass_emulator_payment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestCloud.put("skin", new TableInfo.Column("skin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestCloud = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestCloud = new HashSet<TableInfo.Index>(0);
        // Expected shape: these columns and no foreign keys or indices, so an index added to the
        // live table by hand would also fail the comparison.
        final TableInfo _infoRequestCloud = new TableInfo("request_cloud", _columnsRequestCloud, _foreignKeysRequestCloud, _indicesRequestCloud);
        // Reads the live definition from the open file. Example: a file without the `skin` column
        // yields 24 columns, equals returns false, and the result names request_cloud with both
        // layouts.
        final TableInfo _existingRequestCloud = TableInfo.read(_db, "request_cloud");
        if (! _infoRequestCloud.equals(_existingRequestCloud)) {
          // The message names the table and its entity class and dumps the expected and found
          // layouts; Room raises an error with it when the result is invalid.
          return new RoomOpenHelper.ValidationResult(false, "request_cloud(com.bytedance.melbevia.module.database.api.RequestCloudData).\n"
                  + " Expected:\n" + _infoRequestCloud + "\n"
                  + " Found:\n" + _existingRequestCloud);
        }
        // Capacity 29 equals the column count of user_info; user_id at position 1 is its key.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(29);
        _columnsUserInfo.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("is_verified", new TableInfo.Column("is_verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("is_pay", new TableInfo.Column("is_pay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("is_bound", new TableInfo.Column("is_bound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("login_time", new TableInfo.Column("login_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("has_pwd", new TableInfo.Column("has_pwd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("sdk_open_id", new TableInfo.Column("sdk_open_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("tt_user_id", new TableInfo.Column("tt_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("aweme_name", new TableInfo.Column("aweme_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("aweme_is_new", new TableInfo.Column("aweme_is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("toutiao_name", new TableInfo.Column("toutiao_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("toutiao_is_new", new TableInfo.Column("toutiao_is_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("can_bind_visitor", new TableInfo.Column("can_bind_visitor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("login_way", new TableInfo.Column("login_way", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("connect_infos", new TableInfo.Column("connect_infos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("aweme_sec_platform_uid", new TableInfo.Column("aweme_sec_platform_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("multi_bind_status", new TableInfo.Column("multi_bind_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("conflict_user_id", new TableInfo.Column("conflict_user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("is_sc_login", new TableInfo.Column("is_sc_login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("account_code", new TableInfo.Column("account_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("huoshan_name", new TableInfo.Column("huoshan_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        // Checked only when request_cloud passed; the first mismatching table ends validation.
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "user_info(com.bytedance.melbevia.module.database.api.UserInfoData).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // Five columns; channel_userId is both NOT NULL and the position-1 key, as in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsFusionUserinfo = new HashMap<String, TableInfo.Column>(5);
        _columnsFusionUserinfo.put("channel_userId", new TableInfo.Column("channel_userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFusionUserinfo.put("sdkOpenId", new TableInfo.Column("sdkOpenId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFusionUserinfo.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFusionUserinfo.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFusionUserinfo.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFusionUserinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFusionUserinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFusionUserinfo = new TableInfo("fusion_userinfo", _columnsFusionUserinfo, _foreignKeysFusionUserinfo, _indicesFusionUserinfo);
        final TableInfo _existingFusionUserinfo = TableInfo.read(_db, "fusion_userinfo");
        if (! _infoFusionUserinfo.equals(_existingFusionUserinfo)) {
          return new RoomOpenHelper.ValidationResult(false, "fusion_userinfo(com.bytedance.melbevia.module.database.api.FusionUserInfoData).\n"
                  + " Expected:\n" + _infoFusionUserinfo + "\n"
                  + " Found:\n" + _existingFusionUserinfo);
        }
        // Reached only when all three tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8555084a08dafd79b3a1892eeabaac3c", "e9d1d55791d1e7ccdd9ff4eca63b1a4e");
    // The file name and context come from the builder's configuration, and the open callback above
    // is attached so the create, migrate and open steps run through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration chooses the concrete SQLite implementation; this class only
    // describes the schema and callbacks.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table here has a shadow table, and no views depend on the tracked
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created above; observers only hear about changes to tables
    // listed here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "request_cloud","user_info","fusion_userinfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // deleting and vacuuming can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The three deletes share one transaction. If any throws, setTransactionSuccessful is skipped
    // and endTransaction rolls them all back, so no table is left half-cleared.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `request_cloud`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `fusion_userinfo`");
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always closed before the cleanup
      // below.
      super.endTransaction();
      // A full WAL checkpoint copies pending log pages into the main file before VACUUM; the
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so if the caller holds an outer one, the file
      // is left unshrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the fast path returns the cached DAO without a lock, and the locked
   * path builds at most one instance per database object.
   */
  @Override
  public RequestCloudDao requestCloudDao() {
    if (_requestCloudDao != null) {
      return _requestCloudDao;
    } else {
      // All three getters lock on this, so concurrent first calls to different getters also wait
      // for each other.
      synchronized(this) {
        // Rechecked under the lock, since another thread may have built the DAO between the first
        // check and entering the block.
        if(_requestCloudDao == null) {
          _requestCloudDao = new RequestCloudDao_Impl(this);
        }
        return _requestCloudDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as requestCloudDao, for user_info access.
   */
  @Override
  public UserInfoDao loadUserInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as requestCloudDao, for fusion_userinfo access.
   */
  @Override
  public FusionUserInfoDao loadFusionUserInfoDao() {
    if (_fusionUserInfoDao != null) {
      return _fusionUserInfoDao;
    } else {
      synchronized(this) {
        if(_fusionUserInfoDao == null) {
          _fusionUserInfoDao = new FusionUserInfoDao_Impl(this);
        }
        return _fusionUserInfoDao;
      }
    }
  }
}
