package com.bytedance.melbevia.warship.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EnderCommonUtils {

    /** Time of a record row. */
    public static final String sRecordFormat = "HH:mm:ss.SSS";
    /** Time of a history file. */
    public static final String sHistoryFormat = "yyyy-MM-dd HH:mm:ss";

    public static String formatTime(String format, long time) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }
}
