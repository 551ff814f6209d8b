package com.lanteza.gocoder.sdk.api.status;

/**
 * Stand-in for the streaming SDK's player status callback (the SDK is not served).
 */
public interface WOWZPlayerStatusCallback {
    void onWZStatus(WOWZPlayerStatus status);

    void onWZError(WOWZPlayerStatus status);
}
