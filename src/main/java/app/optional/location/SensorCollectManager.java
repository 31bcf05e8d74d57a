package app.optional.location;

import android.content.Context;

/**
 * The sensor collector: nothing on this build asks for sensor data, so it reads none.
 */
public class SensorCollectManager implements CollectManager {

    public SensorCollectManager(Context context) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
