/*
 * Supplies VK login providers: createService returns a new VkAuthService, while init first
 * initializes the VK SDK with the context and then registers one with the ServiceLocator under
 * VkAuthProvider.
 */
package account.tt_sdk_account;

import android.content.Context;

import com.vk.api.sdk.VK;

public class VkServiceFactory implements ServiceFactory<VkAuthProvider>, ServiceInitializer<VkAuthProvider> {

    public VkServiceFactory() {
    }

    @Override
    public VkAuthProvider createService(Context context) {

        return new VkAuthService();
    }

    @Override
    public void init(Context context) {
        VK.initialize(context);
        VkAuthService vkAuthService = new VkAuthService();
        ServiceLocator.registerService(VkAuthProvider.class, vkAuthService);

    }
}
