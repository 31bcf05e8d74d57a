/*
 * Init and release hooks receiving a SubModuleContext; both default to no-ops, so implementers
 * override either.
 */
package com.bytedance.ttgame.framework.module.spi;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 服务初始化生命周期接口
 */
@Keep
public interface ModuleLifecycle {

    default void onInit(@NonNull SubModuleContext context) {

    }

    default void onRelease(@NonNull SubModuleContext context) {

    }

}
