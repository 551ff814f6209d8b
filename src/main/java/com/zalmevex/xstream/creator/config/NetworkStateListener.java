/*
 * Turns connectivity broadcasts into a quality label handed to the UrlCallback's onUrlSelected.
 * startListening registers a receiver and reports at once, so the callback has a value before the
 * first change arrives. Every later broadcast recomputes the label from the current network. The
 * listening flag keeps start and stop from registering twice, or from unregistering a receiver
 * that was never registered.
 */
package com.zalmevex.xstream.creator.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.zalmevex.xstream.creator.callback.UrlCallback;

/**
 * Reports the quality of the device's connection as a label while listening: DISCONNECTED without
 * a network, DETECTING while its bandwidth is unknown, then POOR, MODERATE, GOOD or EXCELLENT by the
 * downstream bandwidth.
 */
public final class NetworkStateListener {
    private final Context context;
    private final UrlCallback callback;
    /**
     * The broadcast's own extras are ignored; each broadcast only triggers a fresh read of the
     * current network.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            report();
        }
    };
    private boolean listening;

    public NetworkStateListener(Context context, UrlCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            report();
        }
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            context.unregisterReceiver(receiver);
        }
    }

    private void report() {
        callback.onUrlSelected(currentQuality());
    }

    private String currentQuality() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, ends here before any bandwidth is read.
        if (info == null || !info.isConnected()) {
            return "DISCONNECTED";
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        int kbps = capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
        // A missing network or missing capabilities count as 0 and give DETECTING. For example,
        // 400 kbps is not below 150 but is below 550, so it is MODERATE; exactly 2000 is not below
        // 2000, so it is EXCELLENT.
        if (kbps <= 0) {
            return "DETECTING";
        } else if (kbps < 150) {
            return "POOR";
        } else if (kbps < 550) {
            return "MODERATE";
        } else if (kbps < 2000) {
            return "GOOD";
        }
        return "EXCELLENT";
    }
}
