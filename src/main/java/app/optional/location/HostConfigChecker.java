/*
 * Decides whether the host app permits location work, using host info registered in
 * BDLocationConfig.
 */
package app.optional.location;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HostConfigChecker {

    public static ChangeQuickRedirect changeRedirect;

    /**
     * Defaults to allowed when no HostInfo is registered; otherwise, HostInfo.isAllowed decides.
     */
    public static boolean isHostAllowed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (Boolean) patchProxyResult.result;
        }
        HostInfo hostInfo = BDLocationConfig.getHostInfo();
        return hostInfo == null || hostInfo.isAllowed();
    }
}
