package account.tt_sdk_account;

/**
 * VK sign-in's configuration, as SocialLoginImpl hands it to ServiceLocator: the factory that
 * starts the VK SDK (its app id comes from the app's resources) and registers the service.
 */
public class VkConfig extends VkServiceFactory {
}
