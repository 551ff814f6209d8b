package com.lanteza.gocoder.sdk.api;

import android.content.Context;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;

/**
 * Stand-in for the streaming SDK's entry point (the SDK and its licence server are not served).
 * The licence check stays in force: init always refuses, and getLastError says why.
 */
public class WowzaGoCoder {
    public static final String SDK_VERSION = "1.0.0";
    public static final int SDK_BUILD_NUMBER = 1;

    private static WOWZError lastError;

    protected WowzaGoCoder() {
    }

    /**
     * Always null: the licence server cannot be reached to validate licenseKey.
     */
    public static WowzaGoCoder init(Context context, String licenseKey) {
        lastError = new WOWZError("The licence key " + licenseKey + " could not be validated: the licence server refused it");
        return null;
    }

    public static WOWZError getLastError() {
        return lastError;
    }
}
