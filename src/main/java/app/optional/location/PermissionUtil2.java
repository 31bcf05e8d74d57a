/*
 * Answers whether at least one of the given permissions is granted, either for a supplied Context
 * or for the one held by BDLocationConfig. Both methods skip null or empty names and return on the
 * first granted permission.
 */
package app.optional.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PermissionUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An empty perms array or a null context yields false; for example, with perms of an empty
     * string and P, where P is granted, the empty name is skipped and P returns true.
     */
    public static boolean hasAnyPermission(Context context, String... perms) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, perms}, null, changeQuickRedirect, true,
                "fa83a8e5abfac75fc7ce5707a71cfa31");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }

        if (context == null) {
            return false;
        }

        for (String perm : perms) {
            if (!TextUtils.isEmpty(perm)) {
                if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasAnyPermissionInApp(String... perms) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{perms}, null, changeQuickRedirect, true,
                "3e240f011f9d71e79fb79db48e1deb46");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }

        // When BDLocationConfig holds no context, the result is false without any permission being
        // checked.
        Context context = BDLocationConfig.getContext();

        if (context == null) {
            return false;
        }

        for (String perm : perms) {
            if (!TextUtils.isEmpty(perm)) {
                if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
