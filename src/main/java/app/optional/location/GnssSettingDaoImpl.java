/*
 * Implements GnssSettingDao by hand over Room. An insertion adapter and a deletion adapter each
 * hold one SQL statement and bind a GnssSetting's fields to its placeholders, and the public write
 * methods wrap them in a database transaction. getEarliestSetting reads the single row with the
 * smallest update_time back into a GnssSetting. Every method first offers the call to
 * PatchProxy.proxy and returns early, with that call's result where one is expected, when it is
 * non-null.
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

@SuppressWarnings("unchecked")
public class GnssSettingDaoImpl implements GnssSettingDao {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final RoomDatabase database;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public GnssSettingDaoImpl(RoomDatabase database) {
        this.database = database;
        // OR REPLACE means inserting a setting whose unique_id already exists overwrites that row
        // instead of failing, so repeated inserts with one id leave a single row.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String createQuery() {
                return "INSERT OR REPLACE INTO `gnss_setting_data`(`unique_id`,`setting`,`update_time`) VALUES (?,?,?)";
            }

            // Placeholder indices are 1-based and follow the column list in createQuery: 1
            // unique_id, 2 setting, 3 update_time, so changing one without the other misplaces
            // values. A null string is stored as SQL NULL.
            public void bindValues(SupportSQLiteStatement statement, GnssSetting value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "858ea5eb6003ed219c0fb1c02fa51a01") != null) {
                    return;
                }
                if (value.uniqueId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uniqueId);
                }

                if (value.setting == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.setting);
                }

                statement.bindLong(3, value.updateTime);
            }

            // This is the raw-typed entry point the adapter calls. The cast makes anything but a
            // GnssSetting throw ClassCastException.
            public void bind(SupportSQLiteStatement statement, Object value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "f0f90cd5297e39dd7d85cdc212e72e53") != null) {
                    return;
                }
                this.bindValues(statement, (GnssSetting) value);
            }
        };
        // Rows are matched on unique_id alone, so the other fields of the passed object play no
        // part, and a setting not in the table deletes nothing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String createQuery() {
                return "DELETE FROM `gnss_setting_data` WHERE `unique_id` = ?";
            }

            public void bindValues(SupportSQLiteStatement statement, GnssSetting value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "f185a07285316613b478c3732fc06011") != null) {
                    return;
                }
                if (value.uniqueId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uniqueId);
                }

            }

            public void bind(SupportSQLiteStatement statement, Object value) {
                if(PatchProxy.proxy(new Object[]{statement, value}, this, changeQuickRedirect, false, "80e4cac9bc6d0e104b8753bec82e98e2") != null) {
                    return;
                }
                this.bindValues(statement, (GnssSetting) value);
            }
        };
    }

    @Override
    public void insertSetting(GnssSetting setting) {
        if(PatchProxy.proxy(new Object[]{setting}, this, changeQuickRedirect, false, "11a241ca2dec5d915bbb1bccd0cb07ef") != null) {
            return;
        }
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // rolls the work back. The finally also keeps begin and end paired on every path.
        this.database.beginTransaction();

        try {
            this.insertAdapter.insert(setting);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteSetting(GnssSetting setting) {
        if(PatchProxy.proxy(new Object[]{setting}, this, changeQuickRedirect, false, "ff3f9c537be907729b62cec4b3ab5dd5") != null) {
            return;
        }
        // This uses the same begin, mark, end pattern as insertSetting, so a delete that throws is
        // rolled back.
        this.database.beginTransaction();

        try {
            this.deleteAdapter.handle(setting);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public GnssSetting getEarliestSetting() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b40fd9560b8acad066db127e734ab3fb");
        if(result != null) {
            return (GnssSetting) result.result;
        }
        String sql = "select * from gnss_setting_data order by update_time asc limit 1";
        RoomSQLiteQuery query;
        // The query is assigned inside the call so the finally block can release it back to
        // RoomSQLiteQuery's pool.
        Cursor cursor = this.database.query(query = RoomSQLiteQuery.acquire("select * from gnss_setting_data order by update_time asc limit 1", 0));

        try {
            int uniqueIdIndex = cursor.getColumnIndexOrThrow("unique_id");
            int settingIndex = cursor.getColumnIndexOrThrow("setting");
            int updateTimeIndex = cursor.getColumnIndexOrThrow("update_time");
            GnssSetting setting;
            // An empty table leaves moveToFirst false and the method returns null, so callers must
            // handle null. With rows stamped 100 and 40, the ascending order with limit 1 returns
            // the one stamped 40.
            if (cursor.moveToFirst()) {
                String uniqueId = cursor.getString(uniqueIdIndex);
                String settingValue = cursor.getString(settingIndex);
                setting = new GnssSetting(uniqueId, settingValue);
                // The constructor stamped the current time; this restores the stored update_time
                // so the object matches the row.
                setting.updateTime = cursor.getLong(updateTimeIndex);
            } else {
                setting = null;
            }
            return setting;
        } finally {
            // Closing the cursor and releasing the query run even when reading a column throws.
            cursor.close();
            query.release();
        }
    }
}
