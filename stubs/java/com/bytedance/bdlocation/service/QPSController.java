/*
 * Stand-in for bdlocation's QPSController (the maker's location library, not served; its inner
 * class keeps the library's short name): counts the fixes the locators give each running request,
 * so that a request served more than once a second stops waiting for a better fix.
 */
package com.bytedance.bdlocation.service;

import com.bytedance.bdlocation.BDLocation;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QPSController {

    /** The fixes of one request: a() is how many came in the last second. */
    public static class a {
        private final ArrayDeque<Long> times = new ArrayDeque<>();

        synchronized void add(long time) {
            times.addLast(time);
        }

        public synchronized int a() {
            long since = System.currentTimeMillis() - 1000;
            while (!times.isEmpty() && times.peekFirst() < since) {
                times.removeFirst();
            }
            return times.size();
        }
    }

    private final Map<Integer, a> requests = new ConcurrentHashMap<>();

    public void startLocation(int requestId) {
        requests.put(requestId, new a());
    }

    public void stopLocation(int requestId) {
        requests.remove(requestId);
    }

    public a getQPS(int requestId) {
        return requests.get(requestId);
    }

    /** A locator gave a result (null when it gave none). */
    public void callback(BDLocation location) {
        if (location == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (a qps : requests.values()) {
            qps.add(now);
        }
    }
}
