/*
 * Exposes an upgrade check to the Unity side under the bridge call name "checkUpgrade". The call
 * installs a callback on the upgrade service and then starts the check. Whichever callback fires
 * fills one shared JSON object and sends it back through the bridge context: needUpgrade is true
 * on success, or false together with an error code on failure.
 */
package com.bytedance.ttgame.unity.optional;

import android.app.Activity;

import com.bytedance.melbevia.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.melbevia.module.upgrade.api.IUpgradeService;
import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

public class UpgradeModule implements BaseModule {
    private GameApplication mGameApplication;

    public UpgradeModule(GameApplication gameApplication) {
        super();
        mGameApplication = gameApplication;
    }

    @UNBridgeMethod(callName = "checkUpgrade")
    public void checkUpgrade(@UNBridgeParam final UNBridgeContext callBack) {
        // The activity is read from Unity at the moment of the call and is handed to
        // tryForceUpgrade below.
        final Activity activity=mGameApplication.getCurrentActivity();
        IUpgradeService upgradeService = ComponentsHelper.getComponent(IUpgradeService.class);
        final JSONObject jb=new JSONObject();
        // The callback is installed before tryForceUpgrade runs, so the outcome of that check
        // reaches this bridge context.
        upgradeService.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                BaseModule.add(jb,"needUpgrade",true);
                callBack.callBackResult(jb);
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult) {
                BaseModule.add(jb,"channelId",upgradeCheckResult.getChannelId());
                BaseModule.add(jb,"url",upgradeCheckResult.getUrl());
                BaseModule.add(jb,"backUrl",upgradeCheckResult.getBakUrl());
                BaseModule.add(jb,"urlType",upgradeCheckResult.getUrlType());
                BaseModule.add(jb,"text",upgradeCheckResult.getText());
                BaseModule.add(jb,"targetVersion",upgradeCheckResult.getTargetVersion());
                BaseModule.add(jb,"isForceUpgrade",upgradeCheckResult.isForceUpdate());
                BaseModule.add(jb,"minVersion",upgradeCheckResult.getMinVersion());
                BaseModule.add(jb,"maxVersion",upgradeCheckResult.getMaxVersion());
                BaseModule.add(jb,"forceUpdateType",upgradeCheckResult.getForceUpdateType());
                onUpgradeSuccess();
            }

            @Override
            public void onUpgradeFailed(int code) {
                BaseModule.add(jb,"needUpgrade",false);
                BaseModule.add(jb,"code",code);
                callBack.callBackResult(jb);
            }

        });
        upgradeService.tryForceUpgrade(activity);
    }
}
