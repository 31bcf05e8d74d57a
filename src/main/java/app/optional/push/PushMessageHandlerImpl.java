package app.optional.push;

/**
 * Where the push SDK hands the push messages that arrive (started with PushServiceConfig). There
 * is no push server behind the stand-in core, so none arrives.
 */
public class PushMessageHandlerImpl {
}
