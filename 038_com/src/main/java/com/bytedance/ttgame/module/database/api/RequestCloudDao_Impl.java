/*
 * Stores and reads the request_cloud table through Room. insert writes one RequestCloudData row in
 * a transaction through the insertion adapter built in the constructor. getLast and
 * getLastWithThread both fetch the row with the largest id and map its 22 columns with the same
 * steps. getLast returns observable LiveData that recomputes whenever the table changes, and
 * getLastWithThread returns a single synchronous result. Booleans are stored as 0 or 1, and list
 * fields are stored as strings produced and parsed by ListConverter.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Set;

public final class RequestCloudDao_Impl implements RequestCloudDao {
  final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRequestCloudData;

  public RequestCloudDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestCloudData = new EntityInsertionAdapter<RequestCloudData>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with a uniqueness constraint is replaced. bind fills the 22
        // placeholders in exactly this column order, so adding a column means changing this list,
        // bind and both readers together.
        return "INSERT OR REPLACE INTO `request_cloud`(`id`,`logo_url`,`protocol`,`policy_url`,`protocol_check`,`identity_type`,`little_helper`,`display_visitor`,`hide_login_way`,`login_list`,`one_key_conf`,`unlimited_visitor_status`,`multi_bind_status`,`to_resolve_domains`,`game_net_quality_report`,`zb_protocol_url`,`pass_emulator`,`is_can_unbind`,`bind_limit`,`gate_type`,`age_limit`,`display_visitor_conf`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestCloudData value) {
        // The numeric fields bind directly with no NULL branch, so each one is always stored as a
        // number.
        stmt.bindLong(1, value.id);
        if (value.logoUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logoUrl);
        }
        if (value.protocolUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.protocolUrl);
        }
        if (value.policyUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.policyUrl);
        }
        final int _tmp;
        // Each boolean flag is written as 1 for true and 0 for false, and both readers turn any
        // non-zero value back into true.
        _tmp = value.protocolCheck ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.identityType);
        if (value.little_helper == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.little_helper);
        }
        final int _tmp_1;
        _tmp_1 = value.display_visitor ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final String _tmp_2;
        // Integer lists are first turned into a string by ListConverter, and a null result from
        // that call binds NULL.
        _tmp_2 = ListConverter.integerListToString(value.hide_login_way);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ListConverter.integerListToString(value.loginList);
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        if (value.oneKeyConf == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.oneKeyConf);
        }
        final int _tmp_4;
        _tmp_4 = value.unlimited_visitor_status ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.multi_bind_status ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final String _tmp_6;
        // to_resolve_domains holds strings, so it uses the string-list conversion and not the
        // integer one used for hide_login_way and loginList.
        _tmp_6 = ListConverter.stringListToString(value.to_resolve_domains);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.game_net_quality_report ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        if (value.zbProtocolUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.zbProtocolUrl);
        }
        final int _tmp_8;
        _tmp_8 = value.pass_emulator ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isCanUnbind ? 1 : 0;
        stmt.bindLong(18, _tmp_9);
        stmt.bindLong(19, value.bindLimit);
        stmt.bindLong(20, value.gateType);
        stmt.bindLong(21, value.ageLimit);
        final int _tmp_10;
        _tmp_10 = value.display_visitor_conf ? 1 : 0;
        stmt.bindLong(22, _tmp_10);
      }
    };
  }

  @Override
  public void insert(RequestCloudData data) {
    // The insert runs in a transaction, and endTransaction in finally commits only after
    // setTransactionSuccessful, so a failure in bind rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequestCloudData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<RequestCloudData> getLast() {
    // Ordering by id descending with limit 0,1 (offset 0, count 1) picks the row with the largest
    // id. For example, with ids 3, 7 and 5 stored, the row with id 7 is returned.
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    // The statement is acquired once and reused by every recompute, so it is released only in
    // finalize and not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database's query executor when the LiveData becomes
    // active and again after each invalidate, so the query stays off the caller's thread.
    return new ComputableLiveData<RequestCloudData>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected RequestCloudData compute() {
        // The observer is created and registered on the first compute only, because registering on
        // every run would stack up duplicate listeners.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("request_cloud") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to request_cloud marks the LiveData stale, which schedules another
              // compute with the same statement.
              invalidate();
            }
          };
          // The weak registration lets the tracker drop the observer once this LiveData object is
          // no longer reachable.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are resolved by name on every compute, and getColumnIndexOrThrow fails
          // at once if the table lacks a column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
          final int _cursorIndexOfProtocolUrl = _cursor.getColumnIndexOrThrow("protocol");
          final int _cursorIndexOfPolicyUrl = _cursor.getColumnIndexOrThrow("policy_url");
          final int _cursorIndexOfProtocolCheck = _cursor.getColumnIndexOrThrow("protocol_check");
          final int _cursorIndexOfIdentityType = _cursor.getColumnIndexOrThrow("identity_type");
          final int _cursorIndexOfLittleHelper = _cursor.getColumnIndexOrThrow("little_helper");
          final int _cursorIndexOfDisplayVisitor = _cursor.getColumnIndexOrThrow("display_visitor");
          final int _cursorIndexOfHideLoginWay = _cursor.getColumnIndexOrThrow("hide_login_way");
          final int _cursorIndexOfLoginList = _cursor.getColumnIndexOrThrow("login_list");
          final int _cursorIndexOfOneKeyConf = _cursor.getColumnIndexOrThrow("one_key_conf");
          final int _cursorIndexOfUnlimitedVisitorStatus = _cursor.getColumnIndexOrThrow("unlimited_visitor_status");
          final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
          final int _cursorIndexOfToResolveDomains = _cursor.getColumnIndexOrThrow("to_resolve_domains");
          final int _cursorIndexOfGameNetQualityReport = _cursor.getColumnIndexOrThrow("game_net_quality_report");
          final int _cursorIndexOfZbProtocolUrl = _cursor.getColumnIndexOrThrow("zb_protocol_url");
          final int _cursorIndexOfPassEmulator = _cursor.getColumnIndexOrThrow("pass_emulator");
          final int _cursorIndexOfIsCanUnbind = _cursor.getColumnIndexOrThrow("is_can_unbind");
          final int _cursorIndexOfBindLimit = _cursor.getColumnIndexOrThrow("bind_limit");
          final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gate_type");
          final int _cursorIndexOfAgeLimit = _cursor.getColumnIndexOrThrow("age_limit");
          final int _cursorIndexOfDisplayVisitorConf = _cursor.getColumnIndexOrThrow("display_visitor_conf");
          final RequestCloudData _result;
          // Only the first row is read, because the query returns at most one.
          if(_cursor.moveToFirst()) {
            _result = new RequestCloudData();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            // The protocol column fills the protocolUrl field. The names differ, so this pairing
            // must stay in step with bind, where the field goes to position 3.
            _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
            _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
            _result.protocolCheck = _tmp != 0;
            _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
            _result.little_helper = _cursor.getString(_cursorIndexOfLittleHelper);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
            _result.display_visitor = _tmp_1 != 0;
            // Stored list strings are parsed back by ListConverter, the reverse of the conversions
            // used in bind.
            _result.hide_login_way = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfHideLoginWay));
            _result.loginList = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfLoginList));
            _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
            _result.unlimited_visitor_status = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
            _result.multi_bind_status = _tmp_3 != 0;
            _result.to_resolve_domains = ListConverter.stringToStringList(_cursor.getString(_cursorIndexOfToResolveDomains));
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
            _result.game_net_quality_report = _tmp_4 != 0;
            _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPassEmulator);
            _result.pass_emulator = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
            _result.isCanUnbind = _tmp_6 != 0;
            _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
            _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
            _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
            _result.display_visitor_conf = _tmp_7 != 0;
          } else {
            // An empty table yields null, and that null is what observers of the LiveData receive.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each compute, and the statement stays held for the
          // next one.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this anonymous object is finalized, since every
      // recompute needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Runs the same query and mapping as getLast, but synchronously on the calling thread, and
   * returns the object directly or null for an empty table. Nothing watches for later changes.
   */
  @Override
  public RequestCloudData getLastWithThread() {
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This query runs at once on the current thread; there is no executor and no invalidation
    // observer here.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfProtocolUrl = _cursor.getColumnIndexOrThrow("protocol");
      final int _cursorIndexOfPolicyUrl = _cursor.getColumnIndexOrThrow("policy_url");
      final int _cursorIndexOfProtocolCheck = _cursor.getColumnIndexOrThrow("protocol_check");
      final int _cursorIndexOfIdentityType = _cursor.getColumnIndexOrThrow("identity_type");
      final int _cursorIndexOfLittleHelper = _cursor.getColumnIndexOrThrow("little_helper");
      final int _cursorIndexOfDisplayVisitor = _cursor.getColumnIndexOrThrow("display_visitor");
      final int _cursorIndexOfHideLoginWay = _cursor.getColumnIndexOrThrow("hide_login_way");
      final int _cursorIndexOfLoginList = _cursor.getColumnIndexOrThrow("login_list");
      final int _cursorIndexOfOneKeyConf = _cursor.getColumnIndexOrThrow("one_key_conf");
      final int _cursorIndexOfUnlimitedVisitorStatus = _cursor.getColumnIndexOrThrow("unlimited_visitor_status");
      final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
      final int _cursorIndexOfToResolveDomains = _cursor.getColumnIndexOrThrow("to_resolve_domains");
      final int _cursorIndexOfGameNetQualityReport = _cursor.getColumnIndexOrThrow("game_net_quality_report");
      final int _cursorIndexOfZbProtocolUrl = _cursor.getColumnIndexOrThrow("zb_protocol_url");
      final int _cursorIndexOfPassEmulator = _cursor.getColumnIndexOrThrow("pass_emulator");
      final int _cursorIndexOfIsCanUnbind = _cursor.getColumnIndexOrThrow("is_can_unbind");
      final int _cursorIndexOfBindLimit = _cursor.getColumnIndexOrThrow("bind_limit");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gate_type");
      final int _cursorIndexOfAgeLimit = _cursor.getColumnIndexOrThrow("age_limit");
      final int _cursorIndexOfDisplayVisitorConf = _cursor.getColumnIndexOrThrow("display_visitor_conf");
      final RequestCloudData _result;
      // As in getLast, only the newest row is mapped, and the column indexes are resolved once
      // before mapping.
      if(_cursor.moveToFirst()) {
        _result = new RequestCloudData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
        _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
        _result.protocolCheck = _tmp != 0;
        _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
        _result.little_helper = _cursor.getString(_cursorIndexOfLittleHelper);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
        _result.display_visitor = _tmp_1 != 0;
        _result.hide_login_way = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfHideLoginWay));
        _result.loginList = ListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfLoginList));
        _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
        _result.unlimited_visitor_status = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
        _result.multi_bind_status = _tmp_3 != 0;
        _result.to_resolve_domains = ListConverter.stringToStringList(_cursor.getString(_cursorIndexOfToResolveDomains));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
        _result.game_net_quality_report = _tmp_4 != 0;
        _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPassEmulator);
        _result.pass_emulator = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
        _result.isCanUnbind = _tmp_6 != 0;
        _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
        _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
        _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
        _result.display_visitor_conf = _tmp_7 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Here the statement is released straight after the single read, because no later recompute
      // needs it.
      _cursor.close();
      _statement.release();
    }
  }
}
