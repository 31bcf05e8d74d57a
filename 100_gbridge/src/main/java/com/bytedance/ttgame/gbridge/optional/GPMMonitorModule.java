package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;

/**
 * Only keeps the tunnel and provider and exposes no bridge methods, so the tunnel is all it
 * answers.
 */
public class GPMMonitorModule implements BaseModule{

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    public GPMMonitorModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        this.mGameApplication = application;
    }

    private String mTunnel;
    private IApplicationProvider mGameApplication;
}
