/*
 * Stand-in for React Native's host (com.facebook.react), which is not rebuilt: Maven Central's
 * react-native needs its native (JNI) bridge and a JavaScript engine. One React instance: its
 * context and the native modules of its packages. With no JavaScript engine to run a bundle, a run
 * or a test plays the page's JavaScript: callNativeModule calls a native module's @ReactMethod by
 * module and method name, as JavaScript would.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReactInstanceManager {
    private final ReactApplicationContext context;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final boolean developerSupport;

    private ReactInstanceManager(Builder builder) {
        context = new ReactApplicationContext(builder.application);
        developerSupport = builder.developerSupport;
        for (ReactPackage reactPackage : builder.packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public ReactApplicationContext getCurrentReactContext() {
        return context;
    }

    public boolean getDevSupportEnabled() {
        return developerSupport;
    }

    public void onHostResume(Activity activity) {
        context.onHostResume(activity);
    }

    public void onHostDestroy() {
        context.onHostDestroy();
    }

    /** Ends the instance: its native modules are gone. */
    public void destroy() {
        modules.clear();
    }

    /** Calls a native module's method as the page's JavaScript would; answers what it returned. */
    public Object callNativeModule(String moduleName, String methodName, Object... args) {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(module, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("no method " + methodName + " of " + moduleName + " for " + args.length + " arguments");
    }

    public static final class Builder {
        private Application application;
        private final List<ReactPackage> packages = new ArrayList<>();
        private boolean developerSupport;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            developerSupport = useDeveloperSupport;
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
