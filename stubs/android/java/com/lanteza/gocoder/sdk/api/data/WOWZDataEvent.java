package com.lanteza.gocoder.sdk.api.data;

/**
 * Stand-in for the streaming SDK's data event callbacks (the SDK is not served).
 */
public class WOWZDataEvent {

    public interface EventListener {
        void onWZDataEvent(String eventName, WOWZDataMap eventParams);
    }

    public interface ResultCallback {
        void onWZDataEventResult(WOWZDataMap resultParams, boolean isError);
    }
}
