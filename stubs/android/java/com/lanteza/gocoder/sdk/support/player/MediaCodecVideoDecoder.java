package com.lanteza.gocoder.sdk.support.player;

/**
 * Stand-in for the streaming SDK's video decoder (the SDK is not served).
 */
public class MediaCodecVideoDecoder extends MediaCodecDecoder {
}
