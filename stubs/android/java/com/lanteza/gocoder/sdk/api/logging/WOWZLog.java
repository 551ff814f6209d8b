package com.lanteza.gocoder.sdk.api.logging;

import android.util.Log;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;

/**
 * Stand-in for the streaming SDK's log (the SDK is not served): debug lines only while
 * LOGGING_ENABLED, errors always, to the Android log.
 */
public class WOWZLog {
    private static final String TAG = "WOWZLog";

    public static boolean LOGGING_ENABLED = true;

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (LOGGING_ENABLED) {
            Log.d(tag, message);
        }
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, WOWZError error) {
        Log.e(tag, String.valueOf(error));
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
