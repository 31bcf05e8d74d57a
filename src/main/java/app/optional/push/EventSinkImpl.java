package app.optional.push;

/**
 * Where the push SDK hands its own tracking events (started with PushServiceConfig). The
 * stand-in push core sends none.
 */
public class EventSinkImpl {
}
