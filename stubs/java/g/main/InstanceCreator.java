/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served; short package g.main): makes the objects of settings values that are classes.
 */
package g.main;

public interface InstanceCreator {
    <T> T create(Class<T> tClass);
}
