/*
 * Room entity for table gnss_setting_data, one row per stored setting string keyed by unique_id.
 * The constructor stamps updateTime from Util.getCurrentTimeSeconds(), and rows read back from the
 * table overwrite it with the stored value.
 */
package app.optional.location;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bytedance.bdlocation.Util;

@Entity(tableName = "gnss_setting_data")
public class GnssSetting {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @ColumnInfo(name = "setting")
    public String setting;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    public GnssSetting(@NonNull String uniqueId, String setting) {
        this.uniqueId = uniqueId;
        this.setting = setting;
        this.updateTime = Util.getCurrentTimeSeconds();
    }
}
