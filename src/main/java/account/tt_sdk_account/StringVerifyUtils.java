/*
 * Null-rejecting checks of a string's length and of its match against a regular expression.
 */
package account.tt_sdk_account;

import java.util.regex.Pattern;

/** Checks of codes and passwords before they are sent. */
public class StringVerifyUtils {
    public static boolean verifyStringLength(int minLength, int maxLength, String text) {
        return text != null && text.length() >= minLength && text.length() <= maxLength;
    }

    public static boolean verifyStringFormat(String regex, String text) {
        // find accepts a match anywhere in the text, so the pattern \d accepts "a1" unless the
        // pattern is anchored with ^ and $.
        return text != null && Pattern.compile(regex).matcher(text).find();
    }
}
