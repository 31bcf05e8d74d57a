/*
 * Reads and writes rows of the fusion_userinfo table through Room. The insertion adapter built in
 * the constructor turns a FusionUserInfoData object into a bound INSERT OR REPLACE statement, and
 * insert runs it inside a transaction. getFusionUserInfo maps every row matching a channel_userId
 * back into objects, with the encrypted flag carried as 0 or 1 both ways.
 */
package com.bytedance.ttgame.module.database.api;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FusionUserInfoDao_Impl implements FusionUserInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFusionUserInfoData;

  public FusionUserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills the five placeholders in the column order given by createQuery, and a row that
    // conflicts with a uniqueness constraint is replaced rather than rejected.
    this.__insertionAdapterOfFusionUserInfoData = new EntityInsertionAdapter<FusionUserInfoData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fusion_userinfo`(`channel_userId`,`sdkOpenId`,`accessToken`,`create_time`,`encrypted`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FusionUserInfoData value) {
        // Each string column binds SQL NULL when its field is null, because bindString does not
        // accept null.
        if (value.channelUserId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelUserId);
        }
        if (value.sdkOpenId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sdkOpenId);
        }
        if (value.accessToken == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accessToken);
        }
        if (value.createTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.createTime);
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.encrypted ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
  }

  @Override
  public void insert(FusionUserInfoData data) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an exception from the adapter rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFusionUserInfoData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FusionUserInfoData> getFusionUserInfo(String channelUserId) {
    final String _sql = "select * from fusion_userinfo WHERE channel_userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and NULL never compares equal in SQL, so the query then returns an
    // empty list.
    if (channelUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelUserId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // here.
      final int _cursorIndexOfChannelUserId = _cursor.getColumnIndexOrThrow("channel_userId");
      final int _cursorIndexOfSdkOpenId = _cursor.getColumnIndexOrThrow("sdkOpenId");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("accessToken");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfEncrypted = _cursor.getColumnIndexOrThrow("encrypted");
      final List<FusionUserInfoData> _result = new ArrayList<FusionUserInfoData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FusionUserInfoData _item;
        _item = new FusionUserInfoData();
        _item.channelUserId = _cursor.getString(_cursorIndexOfChannelUserId);
        _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
        _item.accessToken = _cursor.getString(_cursorIndexOfAccessToken);
        _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
        // Any non-zero stored value reads back as true, so the 1 written by insert becomes true
        // again.
        _item.encrypted = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
