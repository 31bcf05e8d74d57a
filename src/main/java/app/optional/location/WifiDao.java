/*
 * Room DAO contract for wifi_data: insert a row, clear the whole table, read all rows with no
 * ordering, and count them through count3.
 */
package app.optional.location;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WifiDao {

    @Insert
    void insert(WifiData wifiData);

    @Query("DELETE FROM wifi_data")
    public void clear();

    @Query("select * from wifi_data")
    List<WifiData> getAll();

    @Query("select count(*) from wifi_data")
    int count3();
}
