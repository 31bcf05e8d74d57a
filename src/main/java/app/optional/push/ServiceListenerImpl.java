package app.optional.push;

/**
 * The host side of the push process (PushProcessInitializer.init). The stand-in push process
 * reports nothing to it.
 */
public class ServiceListenerImpl {
}
