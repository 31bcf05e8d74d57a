package account.tt_sdk_account;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account module's registry of its sign-in services and their configurations: init keeps a
 * platform's configuration (and sets it up when it is a ServiceInitializer), registerService
 * makes a service findable by its type, getService answers it or null.
 */
public class ServiceLocator {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static void init(Context context, Object config) {
        services.put(config.getClass(), config);
        if (config instanceof ServiceInitializer) {
            ((ServiceInitializer<?>) config).init(context);
        }
    }

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
