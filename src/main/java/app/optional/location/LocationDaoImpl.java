/*
 * Implements LocationDao by hand over Room. An insertion adapter and a deletion adapter bind
 * LocationData fields to fixed SQL, and writes run inside a transaction. Reads turn cursor rows
 * back into LocationData objects, restoring collect_time after construction; getOldest returns
 * them in ascending collect_time and getLatest takes the largest. Every method first offers the
 * call to PatchProxy.proxy and, when that call is non-null, returns early without touching the
 * database.
 */
package app.optional.location;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LocationDaoImpl implements LocationDao{
    public static ChangeQuickRedirect changeQuickRedirect;

    private final RoomDatabase database;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public LocationDaoImpl(RoomDatabase database) {
        this.database = database;
        // OR ABORT makes a duplicate unique_id fail the statement with a constraint error instead
        // of replacing the row. The error propagates out of insert, and the transaction is not
        // marked successful.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String createQuery() {
                return "INSERT OR ABORT INTO `location_data`(`unique_id`,`location_info`,`collect_time`) VALUES (?,?,?)";
            }

            // Indices follow the column list above: 1 unique_id, 2 location_info, 3 collect_time.
            // collect_time is a primitive long and so is never NULL.
            public void bindValues(SupportSQLiteStatement statement, LocationData value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "56effed9e39c5abeb898073c2856f242") != null) {
                    return;
                }
                if (value.uniqueId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uniqueId);
                }

                if (value.locationInfo == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.locationInfo);
                }

                statement.bindLong(3, value.collectTime);
            }

            // The cast makes anything but a LocationData throw ClassCastException.
            public void bind(SupportSQLiteStatement statement, Object value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "758bf493d8130a166e1b9334d3b8b1ba") != null) {
                    return;
                }
                this.bindValues(statement, (LocationData) value);
            }
        };
        // Rows are matched on unique_id alone; no other field of a passed object affects which row
        // is deleted.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String createQuery() {
                return "DELETE FROM `location_data` WHERE `unique_id` = ?";
            }

            public void bindValues(SupportSQLiteStatement statement, LocationData value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "5a9dd5d12252e12f88046bd73061df24") != null) {
                    return;
                }
                if (value.uniqueId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uniqueId);
                }

            }

            public void bind(SupportSQLiteStatement statement, Object value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "c6db978f32fce2b0d8e5714eaedbac84") != null) {
                    return;
                }
                this.bindValues(statement, (LocationData) value);
            }
        };
    }

    @Override
    public void insert(LocationData locationData) {
        if(PatchProxy.proxy(new Object[]{locationData}, this, changeQuickRedirect, false, "ca2fb604ca006f24cb7f7ee9429127be") != null) {
            return;
        }
        // If insertAdapter.insert throws, the transaction ends without being marked successful and
        // is rolled back.
        this.database.beginTransaction();

        try {
            this.insertAdapter.insert(locationData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void delete(List<LocationData> locationData) {
        if(PatchProxy.proxy(new Object[]{locationData}, this, changeQuickRedirect, false, "9d9e3f9f532c166cf6ec52808e54c96b") != null) {
            return;
        }
        // handleMultiple runs the delete for each list element inside this one transaction. Either
        // all listed rows go or, if any statement throws, none do; ids absent from the table
        // delete nothing.
        this.database.beginTransaction();

        try {
            this.deleteAdapter.handleMultiple(locationData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public List<LocationData> getOldest(long maxCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{maxCount}, this, changeQuickRedirect, false, "6df8df8a1ee2c6abf2d60195bf6fd876");
        if(result != null) {
            return (List) result.result;
        }
        String sql = "select * from location_data order by collect_time asc limit ?";
        // There is one placeholder, filled with maxCount below. SQLite treats a negative LIMIT as
        // no limit, so a negative maxCount returns every row, and 0 returns none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from location_data order by collect_time asc limit ?", 1);
        query.bindLong(1, maxCount);
        Cursor cursor = this.database.query(query);

        try {
            int uniqueIdIndex = cursor.getColumnIndexOrThrow("unique_id");
            int locationInfoIndex = cursor.getColumnIndexOrThrow("location_info");
            int collectTimeIndex = cursor.getColumnIndexOrThrow("collect_time");
            // The capacity is the row count already capped by LIMIT, so the list never regrows. A
            // query with no rows gives an empty list, never null.
            ArrayList list = new ArrayList(cursor.getCount());

            // The cursor starts before the first row, so the loop visits each row in ascending
            // collect_time. With rows collected at 30, 10 and 20 and maxCount 2, the list holds 10
            // then 20.
            while (cursor.moveToNext()) {
                String uniqueId = cursor.getString(uniqueIdIndex);
                String locationInfo = cursor.getString(locationInfoIndex);
                LocationData locationData = new LocationData(uniqueId, locationInfo);
                // This replaces the construction-time stamp with the stored collect_time.
                locationData.collectTime = cursor.getLong(collectTimeIndex);
                list.add(locationData);
            }

            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LocationData getLatest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "92885225bff0f192e9e4f3f349f16ac7");
        if(result != null) {
            return (LocationData) result.result;
        }
        String sql = "select * from location_data order by collect_time desc limit 1";
        RoomSQLiteQuery query;
        Cursor cursor = this.database.query(query = RoomSQLiteQuery.acquire("select * from location_data order by collect_time desc limit 1", 0));

        try {
            int uniqueIdIndex = cursor.getColumnIndexOrThrow("unique_id");
            int locationInfoIndex = cursor.getColumnIndexOrThrow("location_info");
            int collectTimeIndex = cursor.getColumnIndexOrThrow("collect_time");
            LocationData locationData;
            // With no rows the method returns null. Otherwise the first row of the descending
            // order has the largest collect_time, for example 30 among 10, 20 and 30.
            if (cursor.moveToFirst()) {
                String uniqueId = cursor.getString(uniqueIdIndex);
                String locationInfo = cursor.getString(locationInfoIndex);
                locationData = new LocationData(uniqueId, locationInfo);
                locationData.collectTime = cursor.getLong(collectTimeIndex);
            } else {
                locationData = null;
            }
            return locationData;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int count2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dcc0dc69c19a5ce4966bf724a436e8d0");
        if(result != null) {
            return (Integer) result.result;
        }
        String sql = "select count(*) from location_data";
        RoomSQLiteQuery query;
        // count(*) without grouping yields exactly one row with one column, read at index 0; the
        // else branch only covers a cursor with no row.
        Cursor cursor = this.database.query(query = RoomSQLiteQuery.acquire("select count(*) from location_data", 0));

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
