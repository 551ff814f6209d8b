package com.lanteza.gocoder.sdk.support.player;

import com.lanteza.gocoder.sdk.support.status.WOWZStatus;
import com.lanteza.gocoder.sdk.support.status.WOWZStatusCallback;

/**
 * Stand-in for the streaming SDK's media decoders, a device (the SDK is not served): a decoder
 * status that reports each change to the player's callback.
 */
abstract class MediaCodecDecoder {
    private final WOWZStatus decoderStatus = new WOWZStatus(WOWZStatus.IDLE);
    private WOWZStatusCallback playerStatusCallback;

    public void setPlayerStatusCallback(WOWZStatusCallback callback) {
        this.playerStatusCallback = callback;
    }

    public WOWZStatus getDecoderStatus() {
        return decoderStatus;
    }

    public void startDecoder() {
        report(WOWZStatus.RUNNING);
    }

    public void stopDecoder() {
        report(WOWZStatus.STOPPED);
    }

    private void report(int state) {
        decoderStatus.setState(state);
        if (playerStatusCallback != null) {
            playerStatusCallback.onWZStatus(decoderStatus);
        }
    }
}
