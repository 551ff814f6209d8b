package com.lanteza.gocoder.sdk.api.data;

/**
 * Stand-in for the streaming SDK's data scopes (the SDK is not served): stream data, or a call to
 * a server module.
 */
public enum WOWZDataScope {
    STREAM,
    MODULE
}
