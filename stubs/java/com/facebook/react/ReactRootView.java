/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. The view a React page shows
 * in: it starts the page's JavaScript application (by module name, with its initial properties) on
 * a React instance; with no JavaScript engine it shows nothing of its own.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;
    private String moduleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
            Bundle initialProperties) {
        this.manager = reactInstanceManager;
        this.moduleName = moduleName;
        this.appProperties = initialProperties;
        if (getContext() instanceof Activity) {
            manager.onHostResume((Activity) getContext());
        }
    }

    public void unmountReactApplication() {
        if (manager != null) {
            manager.onHostDestroy();
        }
        manager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return manager;
    }

    public String getJSModuleName() {
        return moduleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
