/*
 * Stand-in for bdlocation's BDLocationClient (the maker's location library, not served): a
 * client of the location engine (app.optional.location.LocationRegistry). Each getLocation is one
 * request with a copy of the client's option; its fix or error reaches the callback on the main
 * thread. The blocking getLocation() must not be called there.
 */
package com.bytedance.bdlocation.client;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.BDLocation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.optional.location.LocationLogger;
import app.optional.location.LocationRegistry;

public class BDLocationClient {

    public interface Callback {
        void onLocationChanged(@Nullable BDLocation location);

        void onError(@Nullable BDLocationException exception);
    }

    private final String bizName;
    private final LocationOption option = new LocationOption();
    private volatile int requestId = -1;

    public BDLocationClient(String bizName) {
        this.bizName = bizName;
    }

    public BDLocationClient setLocationMode(int mode) {
        option.setMode(mode);
        return this;
    }

    public BDLocationClient setLocationTimeOut(long timeOutMs) {
        option.setLocationTimeOutMs(timeOutMs);
        return this;
    }

    public BDLocationClient setMaxCacheTime(long maxCacheTime) {
        option.setMaxCacheTime(maxCacheTime);
        return this;
    }

    public void getLocation(Callback callback) {
        LocationLogger.debug(bizName + ": getLocation " + option);
        requestId = LocationRegistry.getInstance()
                .startLocation(new LocationRequest(new LocationOption(option), callback));
    }

    /** Waits for one fix; the request's error is thrown. */
    public BDLocation getLocation() throws BDLocationException {
        final CountDownLatch latch = new CountDownLatch(1);
        final BDLocation[] location = new BDLocation[1];
        final BDLocationException[] error = new BDLocationException[1];
        getLocation(new Callback() {
            @Override
            public void onLocationChanged(@Nullable BDLocation loc) {
                location[0] = loc;
                latch.countDown();
            }

            @Override
            public void onError(@Nullable BDLocationException e) {
                error[0] = e;
                latch.countDown();
            }
        });
        try {
            if (!latch.await(option.getLocationTimeOutMs() + 5000, TimeUnit.MILLISECONDS)) {
                stopLocation();
                throw new BDLocationException("Timeout.", bizName, "0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new BDLocationException(e, bizName, "0");
        }
        if (error[0] != null) {
            throw error[0];
        }
        return location[0];
    }

    public void stopLocation() {
        int id = requestId;
        if (id != -1) {
            requestId = -1;
            LocationRegistry.getInstance().cancelRequest(id);
        }
    }
}
