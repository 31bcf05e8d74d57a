/*
 * Writes Ender's log lines through android.util.Log under one fixed tag, and prepares message text
 * for reading. format pretty-prints JSON in a single pass over the characters, tracking the
 * nesting depth and whether it is inside a string literal. convertUnicode replaces each
 * backslash-u escape with its character.
 */
package com.bytedance.melbevia.ender.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ender's log, under the tag "Ender", and the text shown for a message on the record screens.
 */
public class EnderLogUtils {

    private static final String TAG = "Ender";
    /**
     * Matches a backslash, a u and exactly four hex digits, capturing the digits; the doubled
     * backslashes in the Java literal give one literal backslash in the regex.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    /**
     * JSON text laid out one member a line, indented by depth; text inside strings is kept as it
     * is. Other text comes back unchanged.
     */
    public static String format(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        String text = json.trim();
        // Only text that opens as an object or array after trimming is laid out; anything else
        // returns the original argument, untrimmed.
        if (!text.startsWith("{") && !text.startsWith("[")) {
            return json;
        }
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        boolean inString = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                sb.append(c);
                // An escaped character is copied along with its backslash and then skipped, so an
                // escaped quote does not end the string.
                if (c == '\\' && i + 1 < text.length()) {
                    sb.append(text.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    sb.append(c);
                    break;
                case '{':
                case '[':
                    sb.append(c);
                    newLine(sb, ++depth);
                    break;
                case '}':
                case ']':
                    // Depth is lowered before the line break, so the closing bracket lines up with
                    // the line that opened it.
                    newLine(sb, --depth);
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c);
                    newLine(sb, depth);
                    break;
                case ':':
                    sb.append(": ");
                    break;
                default:
                    // Whitespace outside strings is dropped, because the layout adds its own line
                    // breaks and indents.
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private static void newLine(StringBuilder sb, int depth) {
        sb.append('\n');
        for (int i = 0; i < depth; i++) {
            sb.append("    ");
        }
    }

    /**
     * Turns each \\uXXXX escape into its character, so that escaped text reads as itself.
     */
    public static String convertUnicode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        Matcher matcher = UNICODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The four hex digits are read in base 16 as one UTF-16 char; for example, 0041 gives
            // 65, the letter A.
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a produced dollar sign or backslash from being read as a
            // group reference by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
