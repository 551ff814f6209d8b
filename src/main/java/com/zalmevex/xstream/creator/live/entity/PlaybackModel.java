/*
 * Gson-mapped stream connection details: credentials, stream and application names, a play URL,
 * host and port, all as nullable strings. It is the nested playback payload of PlaybackBaseModel
 * and supplies the equality and hash that PlaybackBaseModel uses. port is kept as a string, so
 * callers convert it themselves if they need a number. The no-argument constructor goes through
 * mask 127, leaving every field null.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackModel {
    @SerializedName("appName")
    private String appName;
    @SerializedName("host")
    private String host;
    /**
     * password is held as plain text and also appears in the toString output.
     */
    @SerializedName("password")
    private String password;
    @SerializedName("playUrl")
    private String playUrl;
    /**
     * port is stored as parsed, and no numeric range is enforced here.
     */
    @SerializedName("port")
    private String port;
    @SerializedName("streamName")
    private String streamName;
    @SerializedName("username")
    private String username;

    public PlaybackModel() {
        // 127 is binary 1111111, one bit for each of the seven arguments, so every field defaults
        // to null.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getHost() {
        return this.host;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getPlayUrl() {
        return this.playUrl;
    }

    public final String getPort() {
        return this.port;
    }

    public final String getStreamName() {
        return this.streamName;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * Folds username, password, streamName, appName, playUrl, host, then port, which follows the
     * constructor order rather than the declaration order. With only port "1" (49) set, the result
     * is 49. With only host "1", it is 49*31 = 1519.
     */
    public int hashCode() {
        String username = this.username;
        int portHash = 0;
        int usernamePart = (username != null ? username.hashCode() : 0) * 31;
        String password = this.password;
        int passwordPart = (usernamePart + (password != null ? password.hashCode() : 0)) * 31;
        String streamName = this.streamName;
        int streamNamePart = (passwordPart + (streamName != null ? streamName.hashCode() : 0)) * 31;
        String appName = this.appName;
        int appNamePart = (streamNamePart + (appName != null ? appName.hashCode() : 0)) * 31;
        String playUrl = this.playUrl;
        int playUrlPart = (appNamePart + (playUrl != null ? playUrl.hashCode() : 0)) * 31;
        String host = this.host;
        int hostPart = (playUrlPart + (host != null ? host.hashCode() : 0)) * 31;
        String port = this.port;
        if (port != null) {
            portHash = port.hashCode();
        }
        return hostPart + portHash;
    }

    /**
     * Every field, including password, is written into the string.
     */
    public String toString() {
        return "PlaybackModel(username=" + this.username + ", password=" + this.password + ", streamName=" + this.streamName + ", appName=" + this.appName + ", playUrl=" + this.playUrl + ", host=" + this.host + ", port=" + this.port + ")";
    }

    /**
     * Arguments are stored as given, with no null checks.
     */
    public PlaybackModel(String username, String password, String streamName, String appName, String playUrl, String host, String port) {
        this.username = username;
        this.password = password;
        this.streamName = streamName;
        this.appName = appName;
        this.playUrl = playUrl;
        this.host = host;
        this.port = port;
    }

    // Arguments whose bit is set in mask take their default value.
    public PlaybackModel(String username, String password, String streamName, String appName, String playUrl, String host, String port, int mask, DefaultConstructorMarker marker) {
        // Bits run 1, 2, 4, 8, 16, 32 and 64 for username through port. Example: mask 96 (32 + 64)
        // nulls host and port and keeps the rest.
        this((mask & 1) != 0 ? null : username, (mask & 2) != 0 ? null : password, (mask & 4) != 0 ? null : streamName, (mask & 8) != 0 ? null : appName, (mask & 16) != 0 ? null : playUrl, (mask & 32) != 0 ? null : host, (mask & 64) != 0 ? null : port);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PlaybackModel) {
                PlaybackModel playbackModel = (PlaybackModel) obj;
                // All seven fields must be null-safe equal, so two models that differ only in
                // password are unequal.
                if (Intrinsics.areEqual(this.username, playbackModel.username) && Intrinsics.areEqual(this.password, playbackModel.password) && Intrinsics.areEqual(this.streamName, playbackModel.streamName) && Intrinsics.areEqual(this.appName, playbackModel.appName) && Intrinsics.areEqual(this.playUrl, playbackModel.playUrl) && Intrinsics.areEqual(this.host, playbackModel.host) && Intrinsics.areEqual(this.port, playbackModel.port)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
