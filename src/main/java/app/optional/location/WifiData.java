/*
 * Room entity for wifi_data keyed by unique_id, holding one wifi_list string per row. The
 * constructor stamps collectTime in whole seconds from currentTimeMillis()/1000, and reads from
 * the table overwrite it with the stored value.
 */
package app.optional.location;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "wifi_data")
public class WifiData {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @ColumnInfo(name = "wifi_list")
    public String wifiList;

    @ColumnInfo(name = "collect_time")
    public long collectTime;

    public WifiData(@NonNull String uniqueId, String wifiList) {
        this.uniqueId = uniqueId;
        this.wifiList = wifiList;
        this.collectTime = System.currentTimeMillis() / 1000;
    }

    public String getWifiList() {
        return wifiList;
    }

}
