/*
 * Stores and reads user records in the `fusion_userinfo` table through Room. `insert` runs one
 * write in a transaction and binds the record returned by `EncryptionHelper.encrypted` rather than
 * the argument itself. `getFusionUserInfo` selects rows by channel user ID, maps each row onto a
 * new `FusionUserInfoData`, and returns the list after passing it through
 * `EncryptionHelper.decrypted`. Both methods share the database handle, and the insertion adapter
 * is built once in the constructor.
 */
package com.bytedance.melbevia.module.database.api;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FusionUserInfoDao_Impl implements FusionUserInfoDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<FusionUserInfoData> __insertionAdapterOfFusionUserInfoData;

    public FusionUserInfoDao_Impl(RoomDatabase db) {
        this.db = db;
        __insertionAdapterOfFusionUserInfoData = new EntityInsertionAdapter<FusionUserInfoData>(db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a record whose primary key (`channel_userId`) already
                // exists replaces the old row instead of failing.
                return "INSERT OR REPLACE INTO `fusion_userinfo` (`channel_userId`,`sdkOpenId`,`accessToken`,`create_time`,`encrypted`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FusionUserInfoData value) {
                // Placeholders 1 to 5 follow the column order in the query above. Null strings are
                // bound as SQL NULL because `bindString` does not accept null.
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
                // SQLite has no boolean type, so `true` is stored as 1 and `false` as 0. The query
                // below reads any nonzero value as `true`.
                _tmp = value.encrypted ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
    }

    @Override
    public void insert(FusionUserInfoData fusionUserInfoData) {
        db.assertNotSuspendingTransaction();
        // `endTransaction` in the `finally` block commits only if `setTransactionSuccessful` was
        // reached, so an exception thrown during the insert rolls the write back.
        db.beginTransaction();
        try {
            __insertionAdapterOfFusionUserInfoData.insert(EncryptionHelper.encrypted(fusionUserInfoData));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<FusionUserInfoData> getFusionUserInfo(String channelUserId) {
        final String _sql = "select * from fusion_userinfo WHERE channel_userId = ?";
        // The query is acquired with one argument slot and released in the `finally` block so it
        // can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null ID binds NULL, and `channel_userId = NULL` never matches in SQL, so the result is
        // an empty list.
        if (channelUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channelUserId);
        }
        db.assertNotSuspendingTransaction();
        // The `false` argument returns the cursor without copying it, and the null argument means
        // no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indices are looked up once by name before iterating; a missing column throws
            // here.
            final int _cursorIndexOfChannelUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_userId");
            final int _cursorIndexOfSdkOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkOpenId");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
            final List<FusionUserInfoData> _result = new ArrayList<FusionUserInfoData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FusionUserInfoData _item;
                _item = new FusionUserInfoData();
                _item.channelUserId = _cursor.getString(_cursorIndexOfChannelUserId);
                _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
                _item.accessToken = _cursor.getString(_cursorIndexOfAccessToken);
                _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEncrypted);
                _item.encrypted = _tmp != 0;
                _result.add(_item);
            }
            // The caller gets whatever `decrypted` returns for the mapped list, not necessarily
            // the raw row values.
            return EncryptionHelper.decrypted(_result);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
