/*
 * A single shared checker that matches language codes against a fixed right-to-left list.
 */
package account.base;

import java.util.Arrays;
import java.util.List;

/** Tells right-to-left languages, whose screens mirror their arrows. */
public class LanguageChecker {
    private static final LanguageChecker INSTANCE = new LanguageChecker();
    private static final List<String> RTL_LANGUAGES = Arrays.asList("ar", "fa", "he", "iw", "ur");

    public static LanguageChecker getInstance() {
        return INSTANCE;
    }

    public boolean isRtlLanguage(String language) {
        // Null gives false; case is folded, so "AR" matches, but only bare codes match, so "ar-SA"
        // gives false.
        return language != null && RTL_LANGUAGES.contains(language.toLowerCase());
    }
}
