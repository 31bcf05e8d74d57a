/*
 * Bridge module on a given tunnel that checks for an app upgrade through the IUpgradeService
 * component and reports back to the game. checkUpgrade installs a result callback and, when withUI
 * is false, a dialog that only streams download progress as events. It then starts the check, and
 * the caller's GBridgeContext receives the JSON result. startCustomUpgrade and cancelCustomUpgrade
 * start or cancel the upgrade through the same service.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;

import com.bytedance.melbevia.module.upgrade.api.ICustomDialogUI;
import com.bytedance.melbevia.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.melbevia.module.upgrade.api.IUpgradeService;
import com.bytedance.melbevia.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

import org.json.JSONObject;

public class UpgradeModule implements BaseModule {
    private final String mTunnel;

    /**
     * Event name for download progress; only startCustomUpgrade registers it.
     */
    private static final String UPGRADE_DOWNLOADING = "upgradeDownloadResult";


    private final IApplicationProvider mGameApplication;


    public UpgradeModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mGameApplication = application;
    }

    @GBridgeMethod(callName = "checkUpgrade")
    public void checkUpgrade(@GBridgeParam(value = "withUI") boolean withUI, @GBridgeParam GBridgeContext callBack) {
        Activity activity = mGameApplication.getCurrentActivity();
        IUpgradeService service = ComponentsHelper.getComponent(IUpgradeService.class);
        // One object is shared by all three callbacks, so keys from the detailed success call are
        // still present when the plain success call sends it, and repeated callbacks keep adding
        // to it.
        final JSONObject jb = new JSONObject();
        service.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                BaseModule.add(jb, "needUpgrade", true);
                callBack.callBackResult(jb);
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult) {
                BaseModule.add(jb, "channelId", upgradeCheckResult.getChannelId());
                BaseModule.add(jb, "url", upgradeCheckResult.getUrl());
                BaseModule.add(jb, "backUrl", upgradeCheckResult.getBakUrl());
                BaseModule.add(jb, "urlType", upgradeCheckResult.getUrlType());
                BaseModule.add(jb, "text", upgradeCheckResult.getText());
                BaseModule.add(jb, "targetVersion", upgradeCheckResult.getTargetVersion());
                BaseModule.add(jb, "isForceUpgrade", upgradeCheckResult.isForceUpdate());
                BaseModule.add(jb, "minVersion", upgradeCheckResult.getMinVersion());
                BaseModule.add(jb, "maxVersion", upgradeCheckResult.getMaxVersion());
                BaseModule.add(jb, "forceUpdateType", upgradeCheckResult.getForceUpdateType());
                // Delegates to the plain overload, so the detailed result is sent once with
                // needUpgrade true alongside the fields above.
                onUpgradeSuccess();
            }

            @Override
            public void onUpgradeFailed(int code) {
                // For example code 5 produces {"needUpgrade":false,"code":5}.
                BaseModule.add(jb, "needUpgrade", false);
                BaseModule.add(jb, "code", code);
                callBack.callBackResult(jb);
            }
        });
        // With withUI false, the service gets a dialog whose customDialog does nothing and whose
        // downloadUpdate turns each progress report into an upgradeDownloadResult event. With
        // withUI true, no custom dialog is set here.
        if (!withUI) {
            service.setCustomDialog(new ICustomDialogUI() {
                @Override
                public void customDialog(UpgradeCheckResult result) {
                }

                @Override
                public void downloadUpdate(long dowloadSize, long totalSize, int downloadStatus) {
                    JSONObject resultObject = new JSONObject();
                    BaseModule.add(resultObject, "message", "downloading");
                    BaseModule.add(resultObject, "downloadStatus", downloadStatus);
                    BaseModule.add(resultObject, "curBytes", dowloadSize);
                    BaseModule.add(resultObject, "totalBytes", totalSize);
                    GBridgeManager.sendEvent(mTunnel, UPGRADE_DOWNLOADING, resultObject);
                }
            });
        }
        // Started only after the callback and optional dialog are set, so neither misses the
        // outcome.
        service.tryForceUpgrade(activity);
    }

    @GBridgeMethod(callName = "startCustomUpgrade")
    public void startCustomUpgrade() {
        // Registers the progress event before starting, so downloadUpdate events sent during the
        // upgrade use a registered name.
        GBridgeManager.registerEvent(mTunnel, UPGRADE_DOWNLOADING);
        IUpgradeService service = ComponentsHelper.getComponent(IUpgradeService.class);
        service.startForceUpgrade(mGameApplication.getCurrentActivity());
    }

    @GBridgeMethod(callName = "cancelCustomUpgrade")
    public void cancelCustomUpgrade() {
        IUpgradeService service = ComponentsHelper.getComponent(IUpgradeService.class);
        service.cancelUpgrade();

    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
