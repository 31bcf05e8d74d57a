package app.optional.location;

/**
 * A collector that LocationScheduler runs while the app is in the foreground.
 */
public interface CollectManager {
    void start();

    void stop();
}
