/*
 * Room DAO for the gnss_setting_data table: reads the one row with the smallest update_time,
 * inserts a row that replaces any conflicting one, and deletes a given row.
 */
package app.optional.location;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface GnssSettingDao {

    @Query("select * from gnss_setting_data order by update_time asc limit 1")
    GnssSetting getEarliestSetting();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSetting(GnssSetting gnssSetting);

    @Delete
    void deleteSetting(GnssSetting gnssSetting);
}
