/*
 * Room entity for location_data keyed by unique_id. The constructor sets collectTime to the
 * current time in whole seconds, so 12,345 ms since the epoch becomes 12. Rows read from the table
 * overwrite that value with the stored one.
 */
package app.optional.location;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "location_data")
public class LocationData {

    // 实体类相当于一个表，必须有一个主键
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @ColumnInfo(name = "location_info")
    public String locationInfo;

    @ColumnInfo(name = "collect_time")
    public long collectTime;

    public LocationData(String uniqueId, String locationInfo) {
        this.uniqueId = uniqueId;
        this.locationInfo = locationInfo;
        this.collectTime = System.currentTimeMillis() / 1000;
    }

}
