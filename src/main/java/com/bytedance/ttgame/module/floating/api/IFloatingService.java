package com.bytedance.ttgame.module.floating.api;

import android.app.Activity;

import com.bytedance.melbevia.framework.module.spi.IService;

/** The SDK's floating button over the game. */
public interface IFloatingService extends IService {

    void showFloatingView(Activity activity);

    void hideFloatingView(Activity activity);
}
