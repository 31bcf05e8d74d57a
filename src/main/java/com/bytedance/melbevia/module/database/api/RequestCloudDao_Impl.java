/*
 * Saves and reads RequestCloudData rows in the request_cloud table through Room. The constructor
 * builds one insertion adapter. Its INSERT OR REPLACE statement has 25 placeholders, which bind
 * fills in column order from the entity's fields: booleans become 1 or 0 and list fields become
 * text through ListConverter. insert runs that adapter inside its own transaction. getLast and
 * getLastWithThread run the same query for the row with the highest id and reverse those
 * conversions onto a new RequestCloudData. getLast returns a LiveData that Room re-queries
 * whenever the table changes, while getLastWithThread runs once on the calling thread and returns
 * the object or null.
 */
package com.bytedance.melbevia.module.database.api;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Both fields are set once in the constructor and never reassigned, so one instance serves all
 * calls against a single database.
 */
public final class RequestCloudDao_Impl implements RequestCloudDao {
  /**
   * Database that every statement runs on; it also supplies the transaction calls used by insert
   * and the invalidation tracker used by getLast.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insert call; the column order in its createQuery fixes the
   * placeholder indexes used in bind.
   */
  private final EntityInsertionAdapter<RequestCloudData> __insertionAdapterOfRequestCloudData;

  public RequestCloudDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestCloudData = new EntityInsertionAdapter<RequestCloudData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose id is already stored overwrite that row instead of failing;
        // for example, inserting id 1 twice leaves one row holding the second object's values.
        return "INSERT OR REPLACE INTO `request_cloud` (`id`,`logo_url`,`protocol`,`policy_url`,`protocol_check`,`identity_type`,`little_helper`,`display_visitor`,`hide_login_way`,`login_list`,`one_key_conf`,`unlimited_visitor_status`,`multi_bind_status`,`to_resolve_domains`,`game_net_quality_report`,`zb_protocol_url`,`pass_emulator`,`is_can_unbind`,`bind_limit`,`gate_type`,`age_limit`,`display_visitor_conf`,`gate_cd`,`pass_emulator_payment`,`skin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestCloudData value) {
        // Placeholders are 1-based and follow the column list above, from 1 for id to 25 for skin;
        // adding a column means changing both the list and every later index.
        stmt.bindLong(1, value.id);
        // Each nullable String is checked first so that a null field is stored as SQL NULL rather
        // than handed to bindString.
        if (value.logoUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logoUrl);
        }
        // The protocolUrl field goes into the column named protocol, not protocol_url, so the
        // field and column names differ here.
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
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn any
        // nonzero value back into true.
        _tmp = value.protocolCheck ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // identityType is a primitive int, so it needs no null check and is bound directly as a
        // long.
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
        // The Integer list is flattened to one string by ListConverter before binding, and the
        // null check below covers a null result from that conversion.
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
        // The String list uses stringListToString, the counterpart of stringToStringList used when
        // this column is read back.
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
        // These int fields are bound as they are, widened to long, so a field never set from JSON
        // is stored as 0.
        stmt.bindLong(19, value.bindLimit);
        stmt.bindLong(20, value.gateType);
        stmt.bindLong(21, value.ageLimit);
        final int _tmp_10;
        _tmp_10 = value.display_visitor_conf ? 1 : 0;
        stmt.bindLong(22, _tmp_10);
        // gateCD takes index 23, between display_visitor_conf and pass_emulator_payment, matching
        // the column list order rather than the order of fields in RequestCloudData.
        stmt.bindLong(23, value.gateCD);
        final int _tmp_11;
        _tmp_11 = value.pass_emulator_payment ? 1 : 0;
        stmt.bindLong(24, _tmp_11);
        if (value.skin == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.skin);
        }
      }
    };
  }

  @Override
  public void insert(RequestCloudData requestCloudData) {
    // Throws if a suspending transaction is open, because this blocking call must not join one.
    __db.assertNotSuspendingTransaction();
    // The single insert gets its own transaction; if insert throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequestCloudData.insert(requestCloudData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<RequestCloudData> getLast() {
    // limit 0,1 means offset 0 and count 1, so with descending order only the largest id is read;
    // ids 3, 7 and 5 yield the row with id 7.
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    // The query takes no arguments, and this one statement is kept for the life of the LiveData so
    // that every re-query reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches request_cloud and reruns the callable off the main thread after each change to
    // that table, so an insert pushes the newest row to observers; false means the callable is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"request_cloud"}, false, new Callable<RequestCloudData>() {
      @Override
      public RequestCloudData call() throws Exception {
        // Each run opens a fresh cursor on the retained statement and closes it in finally,
        // leaving the statement usable for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order that select * returns them in does not matter;
          // a column missing from the table throws IllegalArgumentException here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
          final int _cursorIndexOfPolicyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "policy_url");
          final int _cursorIndexOfProtocolCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_check");
          final int _cursorIndexOfIdentityType = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_type");
          final int _cursorIndexOfLittleHelper = CursorUtil.getColumnIndexOrThrow(_cursor, "little_helper");
          final int _cursorIndexOfDisplayVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor");
          final int _cursorIndexOfHideLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_login_way");
          final int _cursorIndexOfLoginList = CursorUtil.getColumnIndexOrThrow(_cursor, "login_list");
          final int _cursorIndexOfOneKeyConf = CursorUtil.getColumnIndexOrThrow(_cursor, "one_key_conf");
          final int _cursorIndexOfUnlimitedVisitorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited_visitor_status");
          final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
          final int _cursorIndexOfToResolveDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "to_resolve_domains");
          final int _cursorIndexOfGameNetQualityReport = CursorUtil.getColumnIndexOrThrow(_cursor, "game_net_quality_report");
          final int _cursorIndexOfZbProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zb_protocol_url");
          final int _cursorIndexOfPassEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator");
          final int _cursorIndexOfIsCanUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_can_unbind");
          final int _cursorIndexOfBindLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_limit");
          final int _cursorIndexOfGateType = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_type");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
          final int _cursorIndexOfDisplayVisitorConf = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor_conf");
          final int _cursorIndexOfGateCD = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_cd");
          final int _cursorIndexOfPassEmulatorPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator_payment");
          final int _cursorIndexOfSkin = CursorUtil.getColumnIndexOrThrow(_cursor, "skin");
          final RequestCloudData _result;
          // On an empty table moveToFirst is false and the result is null, so observers receive
          // null until a row exists.
          if (_cursor.moveToFirst()) {
            _result = new RequestCloudData();
            // Fields are filled in the same order as in bind, and any NULL text column reads back
            // as a null String.
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            _result.protocolUrl = _cursor.getString(_cursorIndexOfProtocolUrl);
            _result.policyUrl = _cursor.getString(_cursorIndexOfPolicyUrl);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfProtocolCheck);
            // Any nonzero integer counts as true, so a stored 1 gives true and 0 gives false.
            _result.protocolCheck = _tmp != 0;
            _result.identityType = _cursor.getInt(_cursorIndexOfIdentityType);
            _result.little_helper = _cursor.getString(_cursorIndexOfLittleHelper);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayVisitor);
            _result.display_visitor = _tmp_1 != 0;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfHideLoginWay);
            // ListConverter rebuilds the list from the stored text; a NULL column passes null into
            // it.
            _result.hide_login_way = ListConverter.stringToIntegerList(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLoginList);
            _result.loginList = ListConverter.stringToIntegerList(_tmp_3);
            _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
            _result.unlimited_visitor_status = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
            _result.multi_bind_status = _tmp_5 != 0;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfToResolveDomains);
            _result.to_resolve_domains = ListConverter.stringToStringList(_tmp_6);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
            _result.game_net_quality_report = _tmp_7 != 0;
            _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPassEmulator);
            _result.pass_emulator = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
            _result.isCanUnbind = _tmp_9 != 0;
            _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
            _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
            _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
            _result.display_visitor_conf = _tmp_10 != 0;
            _result.gateCD = _cursor.getInt(_cursorIndexOfGateCD);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfPassEmulatorPayment);
            _result.pass_emulator_payment = _tmp_11 != 0;
            _result.skin = _cursor.getString(_cursorIndexOfSkin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or conversion throws
          // part way through.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement outlives each run, so it is returned to Room's pool only when this
        // callable object is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Runs the same lookup as getLast once, synchronously, blocking the caller until the query
   * finishes; it returns the newest row, or null when the table is empty.
   */
  @Override
  public RequestCloudData getLastWithThread() {
    final String _sql = "select * from request_cloud order by id desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if a suspending transaction is open, as insert does, since this query blocks the
    // thread.
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly with no LiveData or invalidation tracking, so the caller gets a
    // snapshot that later inserts do not update.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
      final int _cursorIndexOfPolicyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "policy_url");
      final int _cursorIndexOfProtocolCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_check");
      final int _cursorIndexOfIdentityType = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_type");
      final int _cursorIndexOfLittleHelper = CursorUtil.getColumnIndexOrThrow(_cursor, "little_helper");
      final int _cursorIndexOfDisplayVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor");
      final int _cursorIndexOfHideLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "hide_login_way");
      final int _cursorIndexOfLoginList = CursorUtil.getColumnIndexOrThrow(_cursor, "login_list");
      final int _cursorIndexOfOneKeyConf = CursorUtil.getColumnIndexOrThrow(_cursor, "one_key_conf");
      final int _cursorIndexOfUnlimitedVisitorStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited_visitor_status");
      final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
      final int _cursorIndexOfToResolveDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "to_resolve_domains");
      final int _cursorIndexOfGameNetQualityReport = CursorUtil.getColumnIndexOrThrow(_cursor, "game_net_quality_report");
      final int _cursorIndexOfZbProtocolUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zb_protocol_url");
      final int _cursorIndexOfPassEmulator = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator");
      final int _cursorIndexOfIsCanUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "is_can_unbind");
      final int _cursorIndexOfBindLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "bind_limit");
      final int _cursorIndexOfGateType = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_type");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
      final int _cursorIndexOfDisplayVisitorConf = CursorUtil.getColumnIndexOrThrow(_cursor, "display_visitor_conf");
      final int _cursorIndexOfGateCD = CursorUtil.getColumnIndexOrThrow(_cursor, "gate_cd");
      final int _cursorIndexOfPassEmulatorPayment = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_emulator_payment");
      final int _cursorIndexOfSkin = CursorUtil.getColumnIndexOrThrow(_cursor, "skin");
      final RequestCloudData _result;
      // This mapping repeats the one in getLast, so a change to a column or conversion has to be
      // made in both places.
      if (_cursor.moveToFirst()) {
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
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfHideLoginWay);
        _result.hide_login_way = ListConverter.stringToIntegerList(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLoginList);
        _result.loginList = ListConverter.stringToIntegerList(_tmp_3);
        _result.oneKeyConf = _cursor.getString(_cursorIndexOfOneKeyConf);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfUnlimitedVisitorStatus);
        _result.unlimited_visitor_status = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
        _result.multi_bind_status = _tmp_5 != 0;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfToResolveDomains);
        _result.to_resolve_domains = ListConverter.stringToStringList(_tmp_6);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGameNetQualityReport);
        _result.game_net_quality_report = _tmp_7 != 0;
        _result.zbProtocolUrl = _cursor.getString(_cursorIndexOfZbProtocolUrl);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPassEmulator);
        _result.pass_emulator = _tmp_8 != 0;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsCanUnbind);
        _result.isCanUnbind = _tmp_9 != 0;
        _result.bindLimit = _cursor.getInt(_cursorIndexOfBindLimit);
        _result.gateType = _cursor.getInt(_cursorIndexOfGateType);
        _result.ageLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDisplayVisitorConf);
        _result.display_visitor_conf = _tmp_10 != 0;
        _result.gateCD = _cursor.getInt(_cursorIndexOfGateCD);
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfPassEmulatorPayment);
        _result.pass_emulator_payment = _tmp_11 != 0;
        _result.skin = _cursor.getString(_cursorIndexOfSkin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike getLast, the statement serves only this one query, so it goes back to the pool as
      // soon as the cursor is closed.
      _statement.release();
    }
  }
}
