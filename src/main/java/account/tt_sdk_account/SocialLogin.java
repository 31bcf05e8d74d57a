/*
 * Contract for third-party login: init prepares providers, authorize starts an authorization, and
 * onActivityResult forwards activity results to it. The five-argument authorize and
 * authorizeForBind do nothing unless overridden.
 */
package account.tt_sdk_account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface SocialLogin {
    void init(Context context);

    void authorize(Activity activity, LoginPlatform loginPlatform, LoginMethodItem.AuthorizeListener authCallback, String errorMsg);

    default void authorize(Activity activity, LoginPlatform loginPlatform, LoginMethodItem.AuthorizeListener authCallback, String errorMsg,boolean forAuth){

    }

    default void authorizeForBind(Activity activity, LoginPlatform loginPlatform, LoginMethodItem.ProtocolCallback authCallback){

    }

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
