package com.bytedance.melbevia.framework.module.spi;

/** A service that ServiceManager.onRelease lets go of its resources. */
public interface IReleasable {
    void onRelease();
}
