/*
 * Provides the concrete Room database over three tables, request_cloud, user_info and
 * fusion_userinfo. It supplies the SQLite open helper whose callback creates, drops and checks the
 * schema at version 14, tracks changes to the same tables, and hands out one lazily built DAO per
 * table. Room calls createOpenHelper and createInvalidationTracker while it sets the database up;
 * the open callback then stores the handle and starts the tracker before user callbacks run. Table
 * names must stay in step across every method here. A column change must appear both in the CREATE
 * statement and in the expected TableInfo, along with a new identity hash.
 */
package com.bytedance.melbevia.module.database.api;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class SdkDatabase_Impl extends SdkDatabase {
  /**
   * Cached DAO, built on first request; volatile so the unlocked null check in its accessor sees a
   * fully constructed instance.
   */
  private volatile RequestCloudDao _requestCloudDao;

  private volatile UserInfoDao _userInfoDao;

  private volatile FusionUserInfoDao _fusionUserInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 14 is the schema version; the two strings after the delegate are the
    // identity hash and legacy hash that Room compares with the row kept in room_master_table when
    // the file is opened, refusing to open on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the file has no schema yet, or after dropAllTables in a destructive
        // fallback; IF NOT EXISTS keeps a rerun harmless. Each column's type and NOT NULL flag
        // must match the TableInfo built in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_cloud` (`id` INTEGER NOT NULL, `logo_url` TEXT, `protocol` TEXT, `policy_url` TEXT, `protocol_check` INTEGER NOT NULL, `identity_type` INTEGER NOT NULL, `little_helper` TEXT, `display_visitor` INTEGER NOT NULL, `hide_login_way` TEXT, `login_list` TEXT, `one_key_conf` TEXT, `unlimited_visitor_status` INTEGER NOT NULL, `multi_bind_status` INTEGER NOT NULL, `to_resolve_domains` TEXT, `game_net_quality_report` INTEGER NOT NULL, `zb_protocol_url` TEXT, `pass_emulator` INTEGER NOT NULL, `is_can_unbind` INTEGER NOT NULL, `bind_limit` INTEGER NOT NULL, `gate_type` INTEGER NOT NULL, `age_limit` INTEGER NOT NULL, `display_visitor_conf` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`user_id` INTEGER NOT NULL, `nickname` TEXT, `avatar_url` TEXT, `token` TEXT, `is_verified` INTEGER NOT NULL, `user_type` INTEGER NOT NULL, `is_pay` INTEGER NOT NULL, `is_bound` INTEGER NOT NULL, `login_time` INTEGER NOT NULL, `has_pwd` INTEGER NOT NULL, `mobile` TEXT, `sdk_open_id` TEXT, `tt_user_id` INTEGER NOT NULL, `email` TEXT, `aweme_name` TEXT, `aweme_is_new` INTEGER NOT NULL, `toutiao_name` TEXT, `toutiao_is_new` INTEGER NOT NULL, `can_bind_visitor` INTEGER NOT NULL, `login_way` INTEGER NOT NULL, `connect_infos` TEXT, `aweme_sec_platform_uid` TEXT, `uuid` TEXT, `multi_bind_status` INTEGER NOT NULL, `conflict_user_id` INTEGER NOT NULL, `is_sc_login` INTEGER NOT NULL, `encrypted` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // Unlike the other two tables, the key here is a TEXT column, declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fusion_userinfo` (`channel_userId` TEXT NOT NULL, `sdkOpenId` TEXT, `accessToken` TEXT, `create_time` TEXT, `encrypted` INTEGER NOT NULL, PRIMARY KEY(`channel_userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE lets a re-create overwrite the single fixed-key row instead of failing
        // on the existing key; the hash must equal the one passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"94cdb47bf17f9301a0681ce119e83abb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped; createAllTables later overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `request_cloud`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `fusion_userinfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker and callbacks run so that queries made from them
        // go through this connection.
        mDatabase = _db;
        // Prepares change tracking on this connection; it must run before user callbacks so writes
        // they make are seen by observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column holds name, type, not-null flag and primary-key position, where 0 means not
        // in the key; id is INTEGER, not null, position 1, matching INTEGER NOT NULL with PRIMARY
        // KEY(id). The capacity 22 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsRequestCloud = new HashMap<String, TableInfo.Column>(22);
        _columnsRequestCloud.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRequestCloud.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0));
        _columnsRequestCloud.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0));
        _columnsRequestCloud.put("policy_url", new TableInfo.Column("policy_url", "TEXT", false, 0));
        _columnsRequestCloud.put("protocol_check", new TableInfo.Column("protocol_check", "INTEGER", true, 0));
        _columnsRequestCloud.put("identity_type", new TableInfo.Column("identity_type", "INTEGER", true, 0));
        _columnsRequestCloud.put("little_helper", new TableInfo.Column("little_helper", "TEXT", false, 0));
        _columnsRequestCloud.put("display_visitor", new TableInfo.Column("display_visitor", "INTEGER", true, 0));
        _columnsRequestCloud.put("hide_login_way", new TableInfo.Column("hide_login_way", "TEXT", false, 0));
        _columnsRequestCloud.put("login_list", new TableInfo.Column("login_list", "TEXT", false, 0));
        _columnsRequestCloud.put("one_key_conf", new TableInfo.Column("one_key_conf", "TEXT", false, 0));
        _columnsRequestCloud.put("unlimited_visitor_status", new TableInfo.Column("unlimited_visitor_status", "INTEGER", true, 0));
        _columnsRequestCloud.put("multi_bind_status", new TableInfo.Column("multi_bind_status", "INTEGER", true, 0));
        _columnsRequestCloud.put("to_resolve_domains", new TableInfo.Column("to_resolve_domains", "TEXT", false, 0));
        _columnsRequestCloud.put("game_net_quality_report", new TableInfo.Column("game_net_quality_report", "INTEGER", true, 0));
        _columnsRequestCloud.put("zb_protocol_url", new TableInfo.Column("zb_protocol_url", "TEXT", false, 0));
        _columnsRequestCloud.put("pass_emulator", new TableInfo.Column("pass_emulator", "INTEGER", true, 0));
        _columnsRequestCloud.put("is_can_unbind", new TableInfo.Column("is_can_unbind", "INTEGER", true, 0));
        _columnsRequestCloud.put("bind_limit", new TableInfo.Column("bind_limit", "INTEGER", true, 0));
        _columnsRequestCloud.put("gate_type", new TableInfo.Column("gate_type", "INTEGER", true, 0));
        _columnsRequestCloud.put("age_limit", new TableInfo.Column("age_limit", "INTEGER", true, 0));
        _columnsRequestCloud.put("display_visitor_conf", new TableInfo.Column("display_visitor_conf", "INTEGER", true, 0));
        // Both sets are empty, so the table on disk must also have no foreign keys and no indices
        // to pass the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestCloud = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestCloud = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestCloud = new TableInfo("request_cloud", _columnsRequestCloud, _foreignKeysRequestCloud, _indicesRequestCloud);
        // TableInfo.read inspects the table as it exists after migrations; equals then compares
        // column names, types, nullability, key positions, foreign keys and indices.
        final TableInfo _existingRequestCloud = TableInfo.read(_db, "request_cloud");
        // Any difference aborts opening with both descriptions in the message, so a migration that
        // adds a column but forgets NOT NULL is caught here.
        if (!_infoRequestCloud.equals(_existingRequestCloud)) {
          throw new IllegalStateException("Migration didn't properly handle request_cloud(com.bytedance.melbevia.module.database.api.RequestCloudData).\n"
                  + " Expected:\n" + _infoRequestCloud + "\n"
                  + " Found:\n" + _existingRequestCloud);
        }
        // Same check for user_info: 27 columns with user_id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(27);
        _columnsUserInfo.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsUserInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUserInfo.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0));
        _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsUserInfo.put("is_verified", new TableInfo.Column("is_verified", "INTEGER", true, 0));
        _columnsUserInfo.put("user_type", new TableInfo.Column("user_type", "INTEGER", true, 0));
        _columnsUserInfo.put("is_pay", new TableInfo.Column("is_pay", "INTEGER", true, 0));
        _columnsUserInfo.put("is_bound", new TableInfo.Column("is_bound", "INTEGER", true, 0));
        _columnsUserInfo.put("login_time", new TableInfo.Column("login_time", "INTEGER", true, 0));
        _columnsUserInfo.put("has_pwd", new TableInfo.Column("has_pwd", "INTEGER", true, 0));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUserInfo.put("sdk_open_id", new TableInfo.Column("sdk_open_id", "TEXT", false, 0));
        _columnsUserInfo.put("tt_user_id", new TableInfo.Column("tt_user_id", "INTEGER", true, 0));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_name", new TableInfo.Column("aweme_name", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_is_new", new TableInfo.Column("aweme_is_new", "INTEGER", true, 0));
        _columnsUserInfo.put("toutiao_name", new TableInfo.Column("toutiao_name", "TEXT", false, 0));
        _columnsUserInfo.put("toutiao_is_new", new TableInfo.Column("toutiao_is_new", "INTEGER", true, 0));
        _columnsUserInfo.put("can_bind_visitor", new TableInfo.Column("can_bind_visitor", "INTEGER", true, 0));
        _columnsUserInfo.put("login_way", new TableInfo.Column("login_way", "INTEGER", true, 0));
        _columnsUserInfo.put("connect_infos", new TableInfo.Column("connect_infos", "TEXT", false, 0));
        _columnsUserInfo.put("aweme_sec_platform_uid", new TableInfo.Column("aweme_sec_platform_uid", "TEXT", false, 0));
        _columnsUserInfo.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsUserInfo.put("multi_bind_status", new TableInfo.Column("multi_bind_status", "INTEGER", true, 0));
        _columnsUserInfo.put("conflict_user_id", new TableInfo.Column("conflict_user_id", "INTEGER", true, 0));
        _columnsUserInfo.put("is_sc_login", new TableInfo.Column("is_sc_login", "INTEGER", true, 0));
        _columnsUserInfo.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (!_infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_info(com.bytedance.melbevia.module.database.api.UserInfoData).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // fusion_userinfo has 5 columns; channel_userId is TEXT with notNull true and key position
        // 1, matching TEXT NOT NULL in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFusionUserinfo = new HashMap<String, TableInfo.Column>(5);
        _columnsFusionUserinfo.put("channel_userId", new TableInfo.Column("channel_userId", "TEXT", true, 1));
        _columnsFusionUserinfo.put("sdkOpenId", new TableInfo.Column("sdkOpenId", "TEXT", false, 0));
        _columnsFusionUserinfo.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0));
        _columnsFusionUserinfo.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0));
        _columnsFusionUserinfo.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFusionUserinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFusionUserinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFusionUserinfo = new TableInfo("fusion_userinfo", _columnsFusionUserinfo, _foreignKeysFusionUserinfo, _indicesFusionUserinfo);
        final TableInfo _existingFusionUserinfo = TableInfo.read(_db, "fusion_userinfo");
        if (!_infoFusionUserinfo.equals(_existingFusionUserinfo)) {
          throw new IllegalStateException("Migration didn't properly handle fusion_userinfo(com.bytedance.melbevia.module.database.api.FusionUserInfoData).\n"
                  + " Expected:\n" + _infoFusionUserinfo + "\n"
                  + " Found:\n" + _existingFusionUserinfo);
        }
      }
    }, "94cdb47bf17f9301a0681ce119e83abb", "e42f4cbaf87509f31cf2c6df79f87890");
    // The file name comes from the configuration and the RoomOpenHelper above is wired in as the
    // callback, so create, upgrade and open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which concrete helper is built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables; observers registered on them are notified when
    // writes change these tables.
    return new InvalidationTracker(this, "request_cloud","user_info","fusion_userinfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `request_cloud`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `fusion_userinfo`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, endTransaction rolls back when setTransactionSuccessful was not reached, for
      // example if a DELETE threw.
      super.endTransaction();
      // A full checkpoint moves write-ahead log pages into the main file before VACUUM; the cursor
      // is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open; the rows are deleted either way.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RequestCloudDao requestCloudDao() {
    // Double-checked locking: if two threads call this first together, both see null, one builds
    // the DAO under the lock, and the other finds it set on the second check, so both get the same
    // instance.
    if (_requestCloudDao != null) {
      return _requestCloudDao;
    } else {
      synchronized(this) {
        if(_requestCloudDao == null) {
          _requestCloudDao = new RequestCloudDao_Impl(this);
        }
        return _requestCloudDao;
      }
    }
  }

  @Override
  public UserInfoDao loadUserInfoDao() {
    // Same lazy, locked creation as requestCloudDao, giving one UserInfoDao_Impl per database
    // object.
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

  @Override
  public FusionUserInfoDao loadFusionUserInfoDao() {
    // Same lazy, locked creation, giving one FusionUserInfoDao_Impl per database object.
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
