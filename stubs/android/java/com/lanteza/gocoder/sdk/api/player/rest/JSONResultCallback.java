package com.lanteza.gocoder.sdk.api.player.rest;

import org.json.JSONObject;

/**
 * Stand-in for the streaming SDK's JSON result callback (the SDK is not served).
 */
public interface JSONResultCallback {
    void onSuccess(JSONObject result);

    void onError(String message);
}
