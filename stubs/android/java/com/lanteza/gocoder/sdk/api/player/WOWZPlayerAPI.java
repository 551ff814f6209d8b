package com.lanteza.gocoder.sdk.api.player;

/**
 * Stand-in for the streaming SDK's player receivers (the SDK is not served).
 */
public interface WOWZPlayerAPI {

    interface WZVideoStreamReceiver {
        void onVideoFrameReceived(int frameType, long timecodeUs, byte[] buffer, int offset);

        void onEnhancedSeekStart();

        void onEnhancedSeekEnd();
    }

    interface WZAudioStreamReceiver {
        void onAudioSampleReceived(int sampleType, long timecodeUs, byte[] buffer);
    }
}
