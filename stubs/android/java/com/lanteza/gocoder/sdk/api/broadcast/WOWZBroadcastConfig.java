package com.lanteza.gocoder.sdk.api.broadcast;

/**
 * Stand-in for the streaming SDK's broadcast settings (the SDK is not served): where the stream
 * goes, who sends it, and the media format.
 */
public class WOWZBroadcastConfig {
    private String hostAddress;
    private int portNumber = 1935;
    private String applicationName;
    private String streamName;
    private String username;
    private String password;
    private int videoFrameWidth = 1280;
    private int videoFrameHeight = 720;
    private int videoFramerate = 30;
    private int audioChannels = 2;
    private int audioSampleRate = 44100;

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * wowz://host:port/application, or null until both host and application are set.
     */
    public String getConnectionURL() {
        if (hostAddress == null || applicationName == null || applicationName.isEmpty()) {
            return null;
        }
        return "wowz://" + hostAddress + ":" + portNumber + "/" + applicationName;
    }

    public int getVideoFrameWidth() {
        return videoFrameWidth;
    }

    public int getVideoFrameHeight() {
        return videoFrameHeight;
    }

    public int getVideoFramerate() {
        return videoFramerate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void set(WOWZBroadcastConfig other) {
        this.hostAddress = other.hostAddress;
        this.portNumber = other.portNumber;
        this.applicationName = other.applicationName;
        this.streamName = other.streamName;
        this.username = other.username;
        this.password = other.password;
        this.videoFrameWidth = other.videoFrameWidth;
        this.videoFrameHeight = other.videoFrameHeight;
        this.videoFramerate = other.videoFramerate;
        this.audioChannels = other.audioChannels;
        this.audioSampleRate = other.audioSampleRate;
    }
}
