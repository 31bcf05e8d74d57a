/*
 * Formats epoch-millisecond timestamps as text: formatTime supplies a fixed pattern to
 * formatTimeWithPattern, which builds a formatter for formatTimeWith to apply.
 */
package app.optional.location;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatTime(long time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true,
                "bbc7e3b5a0699c3be4cc94ed46a7305b");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // The pattern gives zero-padded 24-hour time with seconds, so 2 p.m. appears as 14:00:00.
        return formatTimeWithPattern(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTimeWithPattern(long time, @NonNull String pattern) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time), pattern}, null, changeQuickRedirect, true,
                "100e343296c5110888bb6521bc10c023");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // A new SimpleDateFormat is built on each call with the default locale and time zone; an
        // invalid pattern throws IllegalArgumentException.
        return formatTimeWith(time, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String formatTimeWith(long time, @NonNull DateFormat formatter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time), formatter}, null, changeQuickRedirect, true,
                "9b23b596da21a52d4bbf0f04d8ef0982");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // The caller's formatter decides locale, zone and pattern; the long is read as
        // milliseconds since the epoch.
        return formatter.format(new Date(time));
    }
}
