/*
 * Copies varargs into a new mutable ArrayList. No arguments gives an empty list; a null array, as
 * in withList((Object[]) null), returns null.
 */
package account.tt_sdk_account;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static <T> List<T> withList(T... args) {
        if (args != null) {
            List<T> list = new ArrayList<>();
            for (T arg : args) {
                list.add(arg);
            }
            return list;
        }
        return null;
    }
}
