package com.lanteza.gocoder.sdk.api.status;

/**
 * Stand-in for the streaming SDK's broadcast status callback (the SDK is not served).
 */
public interface WOWZBroadcastStatusCallback {
    void onWZStatus(WOWZBroadcastStatus status);
}
