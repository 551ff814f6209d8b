package com.lanteza.gocoder.sdk.api.player;

/**
 * Stand-in for the streaming SDK's player view, a renderer (the SDK is not served): there is
 * nothing on screen to stop.
 */
public class WOWZPlayerView {
    public void stop() {
    }
}
