package com.bytedance.melbevia.module.rn;

import com.bytedance.melbevia.module.rn.modules.RNShareModule;
import com.bytedance.melbevia.module.rn.modules.RNUnityModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/** The SDK's native modules in every React Native page: sharing and messages to the game. */
class GsdkReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new RNShareModule(reactContext), new RNUnityModule(reactContext));
    }
}
