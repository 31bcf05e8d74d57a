/*
 * Stores, removes and lists account records in the `user_info` table through a Room database.
 * Writes go through two adapters built once in the constructor: inserts replace any conflicting
 * row, and deletes match on `user_id` alone. Each write runs in its own transaction. Inserts store
 * the output of `EncryptionHelper.encrypted`, and both read paths pass their rows through
 * `EncryptionHelper.decrypted`, so that pairing must hold in both directions. Reads come either as
 * an observable `LiveData` that re-queries whenever `user_info` changes, or as a one-shot blocking
 * list, both newest `login_time` first.
 */
package com.bytedance.melbevia.module.database.api;

import com.bytedance.ttgame.module.database.api.ConnectListConverter;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDao_Impl implements UserInfoDao {
    // Shared database handle; both adapters were created against it, and every method runs its
    // statements and transactions on it.
    private final RoomDatabase __db;

    // Builds and binds the 29-column insert; created once and reused by every `insertUserInfo`
    // call.
    private final EntityInsertionAdapter<UserInfoData> __insertionAdapterOfUserInfoData;

    // Builds and binds the delete-by-`user_id` statement used by `deleteAccount`.
    private final EntityDeletionOrUpdateAdapter<UserInfoData> __deletionAdapterOfUserInfoData;

    // Both adapters are built here, so the SQL strings and bind code are fixed for the lifetime of
    // this object; only `db` is needed.
    public UserInfoDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfUserInfoData = new EntityInsertionAdapter<UserInfoData>(db) {
            @Override
            public String createQuery() {
                // `OR REPLACE` means a row that collides with an existing one on a unique key
                // replaces it instead of failing the insert. The 29 placeholders must match the 29
                // bind indexes below, in the same order as the column list.
                return "INSERT OR REPLACE INTO `user_info` (`user_id`,`nickname`,`avatar_url`,`token`,`is_verified`,`user_type`,`is_pay`,`is_bound`,`login_time`,`has_pwd`,`mobile`,`sdk_open_id`,`tt_user_id`,`email`,`aweme_name`,`aweme_is_new`,`toutiao_name`,`toutiao_is_new`,`can_bind_visitor`,`login_way`,`connect_infos`,`aweme_sec_platform_uid`,`uuid`,`multi_bind_status`,`conflict_user_id`,`is_sc_login`,`account_code`,`encrypted`,`huoshan_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
                // SQLite parameter indexes start at 1 and follow the column list above, so index 1
                // is `user_id`, 2 is `nickname` and so on up to 29 for `huoshan_name`.
                stmt.bindLong(1, value.userId);
                // Nullable strings take the `bindNull` branch because a null cannot be passed to
                // `bindString`; a null field becomes SQL NULL and reads back as null.
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.avatarUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avatarUrl);
                }
                if (value.token == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.token);
                }
                // Booleans are stored as integers, true as 1 and false as 0; the readers map any
                // non-zero value back to true, so a stored 2 would also read as true.
                final int _tmp;
                _tmp = value.isVerified ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.userType);
                final int _tmp_1;
                _tmp_1 = value.isPay ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isBound ? 1 : 0;
                stmt.bindLong(8, _tmp_2);
                // `login_time` is the column both read queries sort on, newest first, so this
                // value decides an account's position in the returned lists.
                stmt.bindLong(9, value.loginTime);
                final int _tmp_3;
                _tmp_3 = value.hasPwd ? 1 : 0;
                stmt.bindLong(10, _tmp_3);
                if (value.mobile == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.mobile);
                }
                if (value.sdkOpenId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.sdkOpenId);
                }
                stmt.bindLong(13, value.ttUserId);
                if (value.email == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.email);
                }
                if (value.awemeName == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.awemeName);
                }
                final int _tmp_4;
                _tmp_4 = value.isAwemeNew ? 1 : 0;
                stmt.bindLong(16, _tmp_4);
                if (value.toutiaoName == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.toutiaoName);
                }
                final int _tmp_5;
                _tmp_5 = value.isToutiaoNew ? 1 : 0;
                stmt.bindLong(18, _tmp_5);
                final int _tmp_6;
                _tmp_6 = value.canBindVisitor ? 1 : 0;
                stmt.bindLong(19, _tmp_6);
                stmt.bindLong(20, value.loginWay);
                // The `connect_infos` list is flattened into one string by the converter; if that
                // yields null the column is stored as NULL. Reads rebuild the list with
                // `stringToconnectInfoDataList`, so the two converter methods must stay inverse to
                // each other.
                final String _tmp_7;
                _tmp_7 = ConnectListConverter.connectInfoDataListToString(value.connect_infos);
                if (_tmp_7 == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _tmp_7);
                }
                if (value.awemeSecPlatformUid == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.awemeSecPlatformUid);
                }
                if (value.uuid == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.uuid);
                }
                // `multiBindStatus` is a boolean and gets the same 0/1 mapping as the other flags.
                final int _tmp_8;
                _tmp_8 = value.multiBindStatus ? 1 : 0;
                stmt.bindLong(24, _tmp_8);
                stmt.bindLong(25, value.conflictUserId);
                // `isScLogin` is bound as a plain number rather than through a 0/1 conversion, and
                // the readers take it back with `getInt`, so any integer value survives the round
                // trip unchanged.
                stmt.bindLong(26, value.isScLogin);
                if (value.accountCode == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.accountCode);
                }
                // `encrypted` is stored like the other flags; reads restore it before the list
                // goes through `EncryptionHelper.decrypted`.
                final int _tmp_9;
                _tmp_9 = value.encrypted ? 1 : 0;
                stmt.bindLong(28, _tmp_9);
                if (value.huoshanName == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.huoshanName);
                }
            }
        };
        // Deletion matches on `user_id` alone, so only that field of the passed object matters;
        // its other fields are ignored.
        this.__deletionAdapterOfUserInfoData = new EntityDeletionOrUpdateAdapter<UserInfoData>(db) {
            @Override
            public String createQuery() {
                // A single key match means at most the rows carrying that id are removed; an id
                // with no row deletes nothing and raises no error.
                return "DELETE FROM `user_info` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
                stmt.bindLong(1, value.userId);
            }
        };
    }

    // Each call commits one row in its own transaction; calling it inside an outer transaction
    // nests into that one instead.
    @Override
    public void insertUserInfo(UserInfoData userInfo) {
        // Refuses to run this blocking write while a suspending transaction is active on the
        // database.
        __db.assertNotSuspendingTransaction();
        // `setTransactionSuccessful` is reached only if the insert did not throw; `endTransaction`
        // in the `finally` then commits, or rolls back when the success flag was never set.
        __db.beginTransaction();
        try {
            // The row written is whatever `EncryptionHelper.encrypted` returns, not `userInfo`
            // itself; the readers undo it through `EncryptionHelper.decrypted`, so changing one
            // side without the other leaves stored rows unreadable.
            __insertionAdapterOfUserInfoData.insert(EncryptionHelper.encrypted(userInfo));
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAccount(UserInfoData userInfoData) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // `handle` binds the id, executes the delete and returns the affected row count, which
            // is added to the running total.
            _total +=__deletionAdapterOfUserInfoData.handle(userInfoData);
            __db.setTransactionSuccessful();
            // Returning from inside `try` still runs the `finally`, so the transaction ends, and
            // commits, before the count reaches the caller.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<UserInfoData>> getHistoryAccount() {
        final String _sql = "select * from user_info order by login_time desc";
        // The query has no placeholders, so the statement is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The invalidation tracker watches `user_info`. While the `LiveData` is active, it re-runs
        // the callable off the main thread after each change, and `false` means the query is not
        // wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_info"}, false, new Callable<List<UserInfoData>>() {
            @Override
            public List<UserInfoData> call() throws Exception {
                // Runs the shared statement without copying the cursor and without a cancellation
                // signal; the statement is reused on every refresh.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, so the column order of
                    // `select *` does not matter; a missing column throws instead of reading the
                    // wrong field.
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
                    final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
                    final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
                    final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
                    final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pay");
                    final int _cursorIndexOfIsBound = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bound");
                    final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
                    final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "has_pwd");
                    final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
                    final int _cursorIndexOfSdkOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_open_id");
                    final int _cursorIndexOfTtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_user_id");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfAwemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_name");
                    final int _cursorIndexOfIsAwemeNew = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_is_new");
                    final int _cursorIndexOfToutiaoName = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_name");
                    final int _cursorIndexOfIsToutiaoNew = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_is_new");
                    final int _cursorIndexOfCanBindVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "can_bind_visitor");
                    final int _cursorIndexOfLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "login_way");
                    final int _cursorIndexOfConnectInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_infos");
                    final int _cursorIndexOfAwemeSecPlatformUid = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_sec_platform_uid");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
                    final int _cursorIndexOfConflictUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "conflict_user_id");
                    final int _cursorIndexOfIsScLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sc_login");
                    final int _cursorIndexOfAccountCode = CursorUtil.getColumnIndexOrThrow(_cursor, "account_code");
                    final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
                    final int _cursorIndexOfHuoshanName = CursorUtil.getColumnIndexOrThrow(_cursor, "huoshan_name");
                    // The list is sized from the row count; an empty table yields an empty list
                    // rather than null.
                    final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final UserInfoData _item;
                        _item = new UserInfoData();
                        // Each row becomes a fresh `UserInfoData`, and every field is copied back
                        // with the reverse of the conversion used in `bind`.
                        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        _item.token = _cursor.getString(_cursorIndexOfToken);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsVerified);
                        // Any non-zero stored value reads as true; 0 reads as false.
                        _item.isVerified = _tmp != 0;
                        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPay);
                        _item.isPay = _tmp_1 != 0;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsBound);
                        _item.isBound = _tmp_2 != 0;
                        _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfHasPwd);
                        _item.hasPwd = _tmp_3 != 0;
                        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
                        _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
                        _item.email = _cursor.getString(_cursorIndexOfEmail);
                        _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAwemeNew);
                        _item.isAwemeNew = _tmp_4 != 0;
                        _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsToutiaoNew);
                        _item.isToutiaoNew = _tmp_5 != 0;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfCanBindVisitor);
                        _item.canBindVisitor = _tmp_6 != 0;
                        _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfConnectInfos);
                        // The stored string, possibly null, is turned back into the connection
                        // list by the converter that produced it on insert.
                        _item.connect_infos = ConnectListConverter.stringToconnectInfoDataList(_tmp_7);
                        _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
                        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
                        _item.multiBindStatus = _tmp_8 != 0;
                        _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
                        _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin);
                        _item.accountCode = _cursor.getString(_cursorIndexOfAccountCode);
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfEncrypted);
                        _item.encrypted = _tmp_9 != 0;
                        _item.huoshanName = _cursor.getString(_cursorIndexOfHuoshanName);
                        _result.add(_item);
                    }
                    // Rows leave the database in stored form and are handed to
                    // `EncryptionHelper.decrypted` before observers see them, mirroring the
                    // encryption applied on insert.
                    return EncryptionHelper.decrypted(_result);
                } finally {
                    // The cursor is closed after every run, but the statement stays alive because
                    // later refreshes reuse it.
                    _cursor.close();
                }
            }

            // The statement is released only when this callable is finalized, since every refresh
            // of the `LiveData` runs the same statement again.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<UserInfoData> getHistoryAccountByThread() {
        final String _sql = "select * from user_info order by login_time desc";
        // A fresh statement is acquired for each call and released at the end, unlike the
        // `LiveData` path, which keeps its statement across refreshes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Refuses to run this blocking read while a suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_verified");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
            final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pay");
            final int _cursorIndexOfIsBound = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bound");
            final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "login_time");
            final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "has_pwd");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfSdkOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_open_id");
            final int _cursorIndexOfTtUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tt_user_id");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfAwemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_name");
            final int _cursorIndexOfIsAwemeNew = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_is_new");
            final int _cursorIndexOfToutiaoName = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_name");
            final int _cursorIndexOfIsToutiaoNew = CursorUtil.getColumnIndexOrThrow(_cursor, "toutiao_is_new");
            final int _cursorIndexOfCanBindVisitor = CursorUtil.getColumnIndexOrThrow(_cursor, "can_bind_visitor");
            final int _cursorIndexOfLoginWay = CursorUtil.getColumnIndexOrThrow(_cursor, "login_way");
            final int _cursorIndexOfConnectInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "connect_infos");
            final int _cursorIndexOfAwemeSecPlatformUid = CursorUtil.getColumnIndexOrThrow(_cursor, "aweme_sec_platform_uid");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfMultiBindStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_bind_status");
            final int _cursorIndexOfConflictUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "conflict_user_id");
            final int _cursorIndexOfIsScLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sc_login");
            final int _cursorIndexOfAccountCode = CursorUtil.getColumnIndexOrThrow(_cursor, "account_code");
            final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
            final int _cursorIndexOfHuoshanName = CursorUtil.getColumnIndexOrThrow(_cursor, "huoshan_name");
            // This mapping copies the one in `getHistoryAccount`; a column added to or changed in
            // one must be changed in the other, and in `bind`, too.
            final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserInfoData _item;
                _item = new UserInfoData();
                _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                _item.token = _cursor.getString(_cursorIndexOfToken);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsVerified);
                _item.isVerified = _tmp != 0;
                _item.userType = _cursor.getInt(_cursorIndexOfUserType);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPay);
                _item.isPay = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsBound);
                _item.isBound = _tmp_2 != 0;
                _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasPwd);
                _item.hasPwd = _tmp_3 != 0;
                _item.mobile = _cursor.getString(_cursorIndexOfMobile);
                _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
                _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
                _item.email = _cursor.getString(_cursorIndexOfEmail);
                _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsAwemeNew);
                _item.isAwemeNew = _tmp_4 != 0;
                _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsToutiaoNew);
                _item.isToutiaoNew = _tmp_5 != 0;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfCanBindVisitor);
                _item.canBindVisitor = _tmp_6 != 0;
                _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfConnectInfos);
                _item.connect_infos = ConnectListConverter.stringToconnectInfoDataList(_tmp_7);
                _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
                _item.uuid = _cursor.getString(_cursorIndexOfUuid);
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfMultiBindStatus);
                _item.multiBindStatus = _tmp_8 != 0;
                _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
                _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin);
                _item.accountCode = _cursor.getString(_cursorIndexOfAccountCode);
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfEncrypted);
                _item.encrypted = _tmp_9 != 0;
                _item.huoshanName = _cursor.getString(_cursorIndexOfHuoshanName);
                _result.add(_item);
            }
            // Returns the decrypted snapshot; an empty table gives whatever `decrypted` returns
            // for an empty list.
            return EncryptionHelper.decrypted(_result);
        } finally {
            // Closing the cursor and releasing the statement in `finally` frees both even when a
            // column lookup or a conversion throws.
            _cursor.close();
            _statement.release();
        }
    }
}
