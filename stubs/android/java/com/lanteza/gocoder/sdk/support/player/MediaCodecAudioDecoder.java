package com.lanteza.gocoder.sdk.support.player;

/**
 * Stand-in for the streaming SDK's audio decoder (the SDK is not served).
 */
public class MediaCodecAudioDecoder extends MediaCodecDecoder {
}
