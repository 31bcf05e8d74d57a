package account.tt_sdk_account;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account module's registry of its sign-in services and their configurations: init keeps a
 * platform's configuration (and sets it up when it is a ServiceInitializer, which registers the
 * platform's service), registerService makes a service findable by its type, getService answers
 * the service registered under that type, else one registered under another type that is also of
 * that type (a factory registers e.g. TwitterAuthProvider, which is the TwitterService that the
 * callers look up), else null.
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

    public static <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            for (Object registered : services.values()) {
                if (type.isInstance(registered) && !(registered instanceof ServiceInitializer)) {
                    service = registered;
                    break;
                }
            }
        }
        return type.cast(service);
    }
}
