package com.lanteza.gocoder.sdk.support.wse;

import android.os.Handler;
import android.os.Looper;

import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcastConfig;
import com.lanteza.gocoder.sdk.api.errors.WOWZError;
import com.lanteza.gocoder.sdk.api.status.WOWZBroadcastStatus;
import com.lanteza.gocoder.sdk.api.status.WOWZBroadcastStatusCallback;

/**
 * Stand-in for the streaming SDK's broadcaster, a device (the SDK is not served): no camera or
 * encoder, but a real publisher session of WOWZClient2 to the configured server. Each state
 * (READY, BROADCASTING, IDLE, with any error) reaches the callback on the main thread.
 */
public class BroadcastSession {
    private final WOWZBroadcastConfig config;
    private final WOWZBroadcastStatusCallback callback;
    private final WOWZBroadcastStatus status = new WOWZBroadcastStatus();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WOWZClient2 client;

    public BroadcastSession(WOWZBroadcastConfig config, WOWZBroadcastStatusCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    /**
     * Connects and publishes off the main thread.
     */
    public void start() {
        report(WOWZBroadcastStatus.BroadcastState.READY, null);
        new Thread(() -> {
            WOWZClient2 publisher = new WOWZClient2(WOWZClient2.SESSION_TYPE_PUBLISHER);
            publisher.setSessionConfig(config);
            if (publisher.openSession(WOWZClient2.SESSION_TYPE_PUBLISHER) != WOWZClient2.RESULT_OK || !publisher.isSessionActive()) {
                WOWZError error = publisher.getLastError();
                report(WOWZBroadcastStatus.BroadcastState.IDLE, error != null ? error : new WOWZError("The broadcast did not start"));
                return;
            }
            synchronized (this) {
                client = publisher;
            }
            report(WOWZBroadcastStatus.BroadcastState.BROADCASTING, null);
        }, "broadcast-session").start();
    }

    public void stop() {
        WOWZClient2 publisher;
        synchronized (this) {
            publisher = client;
            client = null;
        }
        if (publisher != null) {
            new Thread(publisher::disconnect, "broadcast-stop").start();
        }
        report(WOWZBroadcastStatus.BroadcastState.IDLE, null);
    }

    private void report(WOWZBroadcastStatus.BroadcastState state, WOWZError error) {
        WOWZBroadcastStatus snapshot = new WOWZBroadcastStatus();
        synchronized (status) {
            status.setState(state);
            status.setError(error);
            snapshot.set(status);
        }
        mainHandler.post(() -> callback.onWZStatus(snapshot));
    }
}
