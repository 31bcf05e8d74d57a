/*
 * Holds one record file's timestamp, readable size and parsed records.
 */
package com.bytedance.melbevia.warship.model;

import java.util.ArrayList;

public class EnderHistoryModel {

    public long time;
    public String fileSizeDesc;

    public ArrayList<EnderRecordModel> dataList;
}
