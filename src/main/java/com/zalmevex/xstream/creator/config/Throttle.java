/*
 * Rate-limits actions per key: tryAcquire accepts a key only if its last accepted time, kept in a
 * concurrent map, is at least intervalMs old. Refused calls leave the stored time alone, so with a
 * 1000 ms interval, calls at 0, 400 and 1000 ms return true, false, true.
 */
package com.zalmevex.xstream.creator.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Throttle {
    private final long intervalMs;
    private final Map<Object, Long> lastEmittedTimes;

    public Throttle() {
        this.intervalMs = 1000L;
        this.lastEmittedTimes = new ConcurrentHashMap<>();
    }

    public static boolean tryAcquireWithDefaults(Throttle throttle, Object key, long intervalMs, int defaultsMask, Object unused) {
        // Bit 2 of the mask swaps the passed interval for the instance default of 1000 ms; the
        // last argument is ignored.
        if ((defaultsMask & 2) != 0) {
            intervalMs = throttle.intervalMs;
        }
        return throttle.tryAcquire(key, intervalMs);
    }

    // Returns false if the key was already accepted less than intervalMs ago.
    public final boolean tryAcquire(Object key, long intervalMs) {
        long now = System.currentTimeMillis();
        if (this.lastEmittedTimes.containsKey(key)) {
            Long lastTime = this.lastEmittedTimes.get(key);
            if (lastTime != null && now - lastTime.longValue() < intervalMs) {
                return false;
            }
            this.lastEmittedTimes.put(key, Long.valueOf(now));
            return true;
        }
        this.lastEmittedTimes.put(key, Long.valueOf(now));
        return true;
    }
}
