package account.tt_sdk_account;

import android.app.Activity;

import java.util.List;

/** VK sign-in as its factory registers it: the VkService that SocialLoginImpl looks up. */
public interface VkAuthProvider extends VkService {
    /** The VK permissions a sign-in may ask for (the names of VK's scopes). */
    enum VkScopeOption {
        WALL
    }

    interface ActivityResultHandler extends AuthorizeHandle {
    }

    @Override
    ActivityResultHandler authorize(Activity activity, AuthCallback callback);

    ActivityResultHandler authorize(Activity activity, List<VkScopeOption> scopeOptions, AuthCallback callback);
}
