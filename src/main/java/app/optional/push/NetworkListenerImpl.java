package app.optional.push;

/**
 * The host side of the push SDK's requests (started with PushServiceConfig). The stand-in push
 * core makes none.
 */
public class NetworkListenerImpl {
}
