/*
 * Keeps a visitor flag in shared preferences under "is_visitor". checkVisitorUpgrade asks the
 * account API whether the user is still a visitor, stores the answer, and sends a monitor log for
 * success and for error. isVisitor reads the flag back and returns true when nothing has been
 * stored.
 */
package account.tt_sdk_account;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.Map;

import org.json.JSONObject;

import account.base.SharedPrefsUtils;
import timber.log.Timber;

public class VisitorHelper {

    /**
     * 检查用户是否为临时？
     */
    public static void checkVisitorUpgrade(Map<String,String> postData) {
        // The API object is created from the app context on each call, and the answer is handled
        // only inside the callback below.
        BDAccountApiFactory.createBDAccountApi(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()).checkVisitorUpgrade(postData, new ApiCallback<VisitorUpgradeResponse>() {
            @Override
            public void onSuccess(VisitorUpgradeResponse visitorUpgradeResponse) {
                // A null or unsuccessful response is ignored: nothing is stored and no monitor log
                // is sent.
                if (visitorUpgradeResponse != null && visitorUpgradeResponse.success) {
                    SharedPrefsUtils.putBoolean("is_visitor",visitorUpgradeResponse.isVisitor,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    Timber.tag("gsdk").e("checkVisitorUpgrade success:" + visitorUpgradeResponse.isVisitor);


                    // Monitor log for success: errorCode 0, the visitor value, and the module
                    // name. A JSON or logging failure is only logged.
                    try {
                        JSONObject params = new JSONObject();
                        params.put("errorCode", 0);
                        params.put("errorMsg", "success");
                        params.put("isVisitor", visitorUpgradeResponse.isVisitor);
                        params.put("module", "checkVisitorUpgrade");
                        MonitorLogger.sendMonitorCommonLog(params);
                    } catch (Exception e) {
                        Timber.tag("gsdk").e(e);
                    }



                }
            }

            @Override
            public void onError(VisitorUpgradeResponse visitorUpgradeResponse, int errorCode) {
                // A null response gives an empty error message in the warning and in the monitor
                // log.
                String errorMsg = visitorUpgradeResponse != null ? visitorUpgradeResponse.errorMsg : "";
                Timber.tag("gsdk").w("checkVisitorUpgrade error:" + errorCode + "," + errorMsg);

                // Error 1011 stores the user as a visitor; any other error leaves the stored flag
                // unchanged.
                if (errorCode == 1011) {
                    SharedPrefsUtils.putBoolean("is_visitor",true,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                }


                // The monitor log is sent for every error, with any failure to send it only
                // logged.
                try {
                    JSONObject params = new JSONObject();
                    params.put("errorCode", errorCode);
                    params.put("errorMsg", errorMsg);
                    params.put("module", "checkVisitorUpgrade");
                    MonitorLogger.sendMonitorCommonLog(params);
                } catch (Exception e) {
                    Timber.tag("gsdk").e(e);
                }




            }
        });

    }

    public static boolean isVisitor() {
        // The default is true, so a user with no stored value counts as a visitor.
        return SharedPrefsUtils.getBoolean("is_visitor", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),true);
    }

    public static void changeVisitorState(boolean isVisitor) {
        SharedPrefsUtils.putBoolean("is_visitor",!isVisitor,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
    }
}
