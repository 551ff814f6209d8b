/*
 * Gson wrapper for a playback response, holding a success flag, a mode string, a state string and
 * a nested PlaybackModel with connection details. success is final, so only the constructor or
 * Gson's reflection sets it. mode, state and playback are mutable, and only mode and playback have
 * getters. equals and hashCode cover all four fields, relying on PlaybackModel's own value
 * equality.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackBaseModel {
    @SerializedName("mode")
    private String mode;
    @SerializedName("playback")
    private PlaybackModel playback;
    @SerializedName("success")
    private final boolean success;
    @SerializedName("state")
    private String state;

    public PlaybackBaseModel() {
        // Mask 15 sets bits 1, 2, 4 and 8, so the default instance has success false and every
        // other field null.
        this(false, null, null, null, 15, null);
    }

    public final PlaybackModel getPlayback() {
        return this.playback;
    }

    public final String getMode() {
        return this.mode;
    }

    /**
     * The fold order is success, mode, state, playback. Example: success true with everything else
     * null gives 1*31*31*31 = 29791.
     */
    public int hashCode() {
        boolean success = this.success;
        int successPart = (success ? 1 : 0) * 31;
        String mode = this.mode;
        int playbackHash = 0;
        int modePart = (successPart + (mode != null ? mode.hashCode() : 0)) * 31;
        String state = this.state;
        int statePart = (modePart + (state != null ? state.hashCode() : 0)) * 31;
        PlaybackModel playback = this.playback;
        if (playback != null) {
            playbackHash = playback.hashCode();
        }
        return statePart + playbackHash;
    }

    public String toString() {
        // The mode field is printed under the label streamMode.
        return "PlaybackBaseModel(success=" + this.success + ", streamMode=" + this.mode + ", state=" + this.state + ", playback=" + this.playback + ")";
    }

    /**
     * No argument is null-checked, so playback may be null.
     */
    public PlaybackBaseModel(boolean success, String mode, String state, PlaybackModel playback) {
        this.success = success;
        this.mode = mode;
        this.state = state;
        this.playback = playback;
    }

    // Arguments whose bit is set in mask take their default value.
    public PlaybackBaseModel(boolean success, String mode, String state, PlaybackModel playback, int mask, DefaultConstructorMarker marker) {
        // Bit 1 maps to success, 2 to mode, 4 to state and 8 to playback. Example: mask 12 keeps
        // success and mode but nulls state and playback.
        this((mask & 1) != 0 ? false : success, (mask & 2) != 0 ? null : mode, (mask & 4) != 0 ? null : state, (mask & 8) != 0 ? null : playback);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PlaybackBaseModel) {
                PlaybackBaseModel playbackBaseModel = (PlaybackBaseModel) obj;
                if (this.success == playbackBaseModel.success && Intrinsics.areEqual(this.mode, playbackBaseModel.mode) && Intrinsics.areEqual(this.state, playbackBaseModel.state) && Intrinsics.areEqual(this.playback, playbackBaseModel.playback)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
