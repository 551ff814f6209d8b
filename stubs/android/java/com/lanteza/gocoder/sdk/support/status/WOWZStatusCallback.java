package com.lanteza.gocoder.sdk.support.status;

/**
 * Stand-in for the streaming SDK's internal status callback (the SDK is not served).
 */
public interface WOWZStatusCallback {
    void onWZStatus(WOWZStatus status);

    void onWZError(WOWZStatus status);
}
