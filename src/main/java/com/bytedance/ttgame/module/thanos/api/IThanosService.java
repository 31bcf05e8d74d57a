package com.bytedance.ttgame.module.thanos.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Thanos: moving the installed game to another package or game server (update, clear data,
 * restart). Status events go to the registered listener.
 */
public interface IThanosService extends IService {

    void registerThanosListener(IThanosStatusListener listener);

    /** Checks now whether the game should move. */
    void manualRequest(Context context);

    void checkGameServer(Context context, int targetServer, IThanosCheckServerCallback callback);

    void updateToOtherGameServer(boolean confirm);

    void clearDataToOtherGameServer(Activity activity, boolean confirm);

    void clearDataAndRestart(Activity activity);
}
