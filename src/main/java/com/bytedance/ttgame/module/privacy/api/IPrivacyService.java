package com.bytedance.ttgame.module.privacy.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Privacy protocol interface
 */
public interface IPrivacyService extends IService {

    /**
     * Non - blocking stop protocol
     * @param activity JumpActivity
     * @param callback Return status callback
     */
    void privacyProtection(Activity activity,String protocol, ICallback<Boolean> callback);

    /**
     * get the result of account agreement agreement
     * @return true agree ; false reject
     */
    boolean isAgreedPrivacyProtection(Context context);

}
