/*
 * Tells Gson to skip a field whenever an ancestor of its declaring class declares a field of the
 * same name. shouldSkipField passes the field's name and declaring class to hasSuperclassField,
 * which climbs the superclass chain and probes each level with findDeclaredField.
 */
package app.optional.location;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

/**
 * 跳过在父类中也声明了同名字段的字段
 */
public class FieldExclusionStrategy implements ExclusionStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    public boolean shouldSkipField(FieldAttributes f) {
        // A non-null result from the redirect replaces the method body; each method here opens
        // with this same guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false,
                "1e93c9dcca12d730687d72d082794459");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        final String fieldName = f.getName();

        final Class<?> theClass = f.getDeclaringClass();

        return hasSuperclassField(theClass, fieldName);
    }

    /**
     * Example: A declares name and B extends A redeclares it; B.name finds A.name and is skipped,
     * while A.name finds nothing above it and is kept.
     */
    private boolean hasSuperclassField(Class<?> clazz, String fieldName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName}, this, changeQuickRedirect, false,
                "0ce0e9f288b247914b976cc35843f9d5");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        Class<?> superclass = clazz.getSuperclass();
        while (superclass != null) {
            final Field field = findDeclaredField(superclass, fieldName);
            if (field != null) {
                return true;
            }
            superclass = superclass.getSuperclass();
        }

        return false;
    }

    private Field findDeclaredField(Class<?> clazz, String fieldName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName}, this, changeQuickRedirect, false,
                "0da031bcc48fb8c1261101006d63586f");
        if (proxyResult != null) {
            return (Field) proxyResult.result;
        }
        try {
            // Only this class's own fields, of any access, are seen, which is why the caller
            // climbs the chain; absence throws and maps to null.
            return clazz.getDeclaredField(fieldName);
        } catch (Exception e) {
        }

        return null;
    }

}
