/*
 * Two static helpers that treat null input as a no-op: Base64 text decoding and a short toast
 * message.
 */
package com.bytedance.melbevia.channelapi;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

public class SmallUtils {

    /**
     * Returns null both for null input and for any exception, such as malformed Base64, so null
     * cannot distinguish the two cases; decoded bytes are turned into text with the platform
     * default charset.
     */
    public static String decodeBase64(final String param) {
        try {
            if (null == param) {
                return null;
            }
            final byte[] base64Data = Base64.decode(param, Base64.DEFAULT);
            final String rst = new String(base64Data);
            return rst;
        } catch (final Exception ex) {
            return null;
        }
    }

    /**
     * Skips silently when either argument is null; the toast uses the application context, so it
     * does not hold a reference to an Activity.
     */
    public static void toast(final Context context, final String message) {
        if (context != null && message != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
