package com.lanteza.gocoder.sdk.support.status;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;

/**
 * Stand-in for the streaming SDK's internal status (the SDK is not served): a state code and the
 * last error. The player codes are those PlayerStateMachine maps.
 */
public class WOWZStatus {
    public static final int IDLE = 0;
    public static final int STARTING = 1;
    public static final int READY = 20;
    public static final int RUNNING = 21;
    public static final int STOPPED = 22;
    public static final int STOPPING = 23;
    public static final int BUFFERING = 24;
    public static final int PAUSED = 25;

    private int state;
    private WOWZError lastError;

    public WOWZStatus(int state) {
        this.state = state;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized WOWZError getLastError() {
        return lastError;
    }

    public synchronized void setError(WOWZError error) {
        this.lastError = error;
    }

    /**
     * Takes the other status's state and error.
     */
    public synchronized void set(WOWZStatus other) {
        this.state = other.getState();
        this.lastError = other.getLastError();
    }

    /**
     * Starting, running, buffering and paused count as running.
     */
    public synchronized boolean isRunning() {
        return state == STARTING || state == RUNNING || state == BUFFERING || state == PAUSED;
    }

    @Override
    public synchronized String toString() {
        return "WOWZStatus(state=" + state + (lastError != null ? ", " + lastError : "") + ")";
    }
}
