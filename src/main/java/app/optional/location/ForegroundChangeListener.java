/*
 * Bridges ActivityLifecycleUtils foreground-state callbacks to BaseForegroundListener by passing
 * each change straight to handleForegroundChanged.
 */
package app.optional.location;

import com.bytedance.bdlocation.utils.ActivityLifecycleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ForegroundChangeListener extends BaseForegroundListener implements ActivityLifecycleUtils.ForegroundStateListener {

    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void onForegroundStateChanged(boolean foreground) {
        // The boolean is boxed as a Byte holding 1 or 0 to fit the hook's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(foreground ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "") != null) {
            return;
        }
        handleForegroundChanged(foreground);
    }
}
