package com.lanteza.gocoder.sdk.support.wse;

/**
 * Stand-in for the streaming SDK's stream player (the SDK is not served): no stream plays here, so
 * there is nothing to stop.
 */
public class StreamPlayer {
    public void stopPlaying() {
    }
}
