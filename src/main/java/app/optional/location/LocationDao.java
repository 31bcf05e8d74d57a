/*
 * Room DAO contract for location_data: insert one row, delete a batch by key, read the oldest rows
 * or the single newest by collect_time, and count rows through count2.
 */
package app.optional.location;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocationDao{
    @Insert
    void insert(LocationData locationData);

    @Delete
    void delete(List<LocationData> locationData);

    @Query("select * from location_data order by collect_time asc limit :maxCount")
    List<LocationData> getOldest(long maxCount);

    @Query("select * from location_data order by collect_time desc limit 1")
    LocationData getLatest();

    @Query("select count(*) from location_data")
    int count2();
}
