/*
 * Converts between Unix timestamps in seconds and date text. A new SimpleDateFormat is built on
 * each call: three methods format and one parses.
 */
package account.tt_sdk_account;

import com.bytedance.melbevia.framework.module.util.FlavorUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * The i18n flavor drops the year. In UTC, a timestamp of 86400 gives "01-02" instead of
     * "1970-01-02".
     */
    public static String getYMDByLocale(long timeStamp, Locale locale) {
        SimpleDateFormat simpleDateFormat;
        if (FlavorUtilKt.isI18nFlavor()) {
            simpleDateFormat = new SimpleDateFormat("MM-dd", locale);
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        }
        // The seconds are multiplied by 1000 because Date takes milliseconds.
        return simpleDateFormat.format(new Date(timeStamp * 1000));
    }
    
    public static String getYMDWithoutLocale(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(timeStamp * 1000)); //时间戳是秒单位，做换算
    }
    
    /**
     * Formats to minute precision in the given locale, e.g. "1970-01-01 00:01" for 60 in UTC.
     */
    public static String getHMWithoutLocale(long timeStamp, Locale locale) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        return simpleDateFormat.format(new Date(timeStamp * 1000)); //时间戳是秒单位，做换算
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns whole seconds as text. In
     * UTC, "1970-01-01 00:01" gives "60". Unparseable text gives "".
     */
    public static String getTimeStamp(String time) {
        String timeStamp;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        timeStamp = String.valueOf(date.getTime() / 1000);
        return timeStamp;
    }
}
