package com.lanteza.gocoder.sdk.api.player.rest;

/**
 * Stand-in for the streaming SDK's text result callback (the SDK is not served).
 */
public interface StringResultCallback {
    void onSuccess(String result);

    void onError(String message);
}
