/*
 * Implements WifiDao by hand over Room. An insertion adapter binds WifiData fields to fixed SQL,
 * and a reusable shared statement empties the table. Reads turn cursor rows back into WifiData
 * objects, with collect_time restored after construction. Writes run inside a transaction that is
 * rolled back when a statement throws. Every method first offers the call to PatchProxy.proxy and
 * returns early, without database work, when that call is non-null.
 */
package app.optional.location;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class WifiDaoImpl implements WifiDao {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final RoomDatabase database;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * The shared statement for the clear query is compiled once, then acquired and released on
     * each call.
     */
    private final SharedSQLiteStatement clearStatement;

    public WifiDaoImpl(RoomDatabase database) {
        this.database = database;
        // OR ABORT makes a duplicate unique_id fail with a constraint error, which propagates out
        // of insert rather than replacing the row.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String createQuery() {
                return "INSERT OR ABORT INTO `wifi_data`(`unique_id`,`wifi_list`,`collect_time`) VALUES (?,?,?)";
            }

            // Indices follow the column list: 1 unique_id, 2 wifi_list, 3 collect_time. A null
            // wifiList is stored as SQL NULL.
            public void bindValues(SupportSQLiteStatement statement, WifiData value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "84901755c208725daed9904aec26ea57") != null) {
                    return;
                }
                if (value.uniqueId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uniqueId);
                }

                if (value.wifiList == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.wifiList);
                }

                statement.bindLong(3, value.collectTime);
            }

            // The cast makes anything but a WifiData throw ClassCastException.
            public void bind(SupportSQLiteStatement statement, Object value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "c166b30c8624b7d8fb3c61901a1279aa") != null) {
                    return;
                }
                this.bindValues(statement, (WifiData) value);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String createQuery() {
                return "DELETE FROM `wifi_data` WHERE `unique_id` = ?";
            }

            public void bindValues(SupportSQLiteStatement statement, WifiData value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "511e334714bd30a9a25d19ec410908bc") != null) {
                    return;
                }
                if (value.uniqueId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uniqueId);
                }

            }

            public void bind(SupportSQLiteStatement statement, Object value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "26594405de5115fdde32f74e20553c57") != null) {
                    return;
                }
                this.bindValues(statement, (WifiData) value);
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM wifi_data";
            }
        };
    }

    @Override
    public void insert(WifiData wifiData) {
        if(PatchProxy.proxy(new Object[]{wifiData}, this, changeQuickRedirect, false, "6357213573f3ee0fb56b112f5708b56c") != null) {
            return;
        }
        // If the insert throws, the transaction is never marked successful and endTransaction
        // rolls it back.
        this.database.beginTransaction();

        try {
            this.insertAdapter.insert(wifiData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }


    @Override
    public void clear() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1c10de9acef1374e49919b81021a6f38") != null) {
            return;
        }
        // The statement is acquired before the transaction and released in the finally after
        // endTransaction, so it goes back to the shared pool even when the delete throws.
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        this.database.beginTransaction();

        try {
            // The count of deleted rows is discarded, and clearing an empty table succeeds with
            // nothing removed.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(statement);
        }

    }

    @Override
    public List<WifiData> getAll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0c0ae1adbfddd862bc780ea0edecadca");
        if(result != null) {
            return (List) result.result;
        }
        String sql = "select * from wifi_data";
        RoomSQLiteQuery query;
        // There is no ORDER BY, so rows come in whatever order SQLite returns and callers must not
        // rely on it.
        Cursor cursor = this.database.query(query = RoomSQLiteQuery.acquire("select * from wifi_data", 0));

        try {
            int uniqueIdIndex = cursor.getColumnIndexOrThrow("unique_id");
            int wifiListIndex = cursor.getColumnIndexOrThrow("wifi_list");
            int collectTimeIndex = cursor.getColumnIndexOrThrow("collect_time");
            // The list is presized to the row count. An empty table yields an empty list, never
            // null.
            ArrayList list = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                String uniqueId = cursor.getString(uniqueIdIndex);
                String wifiList = cursor.getString(wifiListIndex);
                WifiData wifiData = new WifiData(uniqueId, wifiList);
                // This replaces the construction-time stamp with the stored collect_time.
                wifiData.collectTime = cursor.getLong(collectTimeIndex);
                list.add(wifiData);
            }

            return list;
        } finally {
            // Closing the cursor and releasing the query run even when reading a row throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public int count3() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ccfcec1032a2efdac987476a88b8e36c");
        if(result != null) {
            return (Integer) result.result;
        }
        String sql = "select count(*) from wifi_data";
        RoomSQLiteQuery query;
        // count(*) returns exactly one row, so the else branch only covers a cursor that yields
        // none.
        Cursor cursor = this.database.query(query = RoomSQLiteQuery.acquire("select count(*) from wifi_data", 0));

        int count;
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return count;
    }
}
