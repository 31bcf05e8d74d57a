/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): marks a settings interface with the storage (SharedPreferences
 * name) of its values and the settings id it is fetched under.
 */
package g.main;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SettingsGroup {
    String storageKey();

    String settingsId();
}
