/*
 * Gson request body naming an event and an environment. Both default to "" and are kept non-null
 * by the constructors. @Expose keeps both fields when a Gson instance is set to serialize only
 * exposed fields. Equality and hashing cover event_id, then environment.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutOrientationData {
    @Expose
    @SerializedName("event_id")
    private String event_id;
    @Expose
    @SerializedName("environment")
    private String environment;

    public LayoutOrientationData() {
        // Mask 3 replaces both arguments with "", so a default instance is ("", "").
        this(null, null, 3, null);
    }

    public int hashCode() {
        String event_id = this.event_id;
        int environmentHash = 0;
        // Example: event_id "1" (49) and environment "" (0) give 49*31 = 1519.
        int eventIdPart = (event_id != null ? event_id.hashCode() : 0) * 31;
        String environment = this.environment;
        if (environment != null) {
            environmentHash = environment.hashCode();
        }
        return eventIdPart + environmentHash;
    }

    public String toString() {
        return "LayoutOrientationData(event_id=" + this.event_id + ", environment=" + this.environment + ")";
    }

    /**
     * Throws on a null argument before any field is set.
     */
    public LayoutOrientationData(String event_id, String environment) {
        Intrinsics.checkParameterIsNotNull(event_id, "event_id");
        Intrinsics.checkParameterIsNotNull(environment, "environment");
        this.event_id = event_id;
        this.environment = environment;
    }

    // Arguments whose bit is set in mask take their default value.
    public LayoutOrientationData(String event_id, String environment, int mask, DefaultConstructorMarker marker) {
        // Bit 1 governs event_id and bit 2 governs environment, so mask 1 blanks event_id and
        // keeps the environment argument.
        this((mask & 1) != 0 ? "" : event_id, (mask & 2) != 0 ? "" : environment);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LayoutOrientationData) {
                LayoutOrientationData layoutOrientationData = (LayoutOrientationData) obj;
                if (Intrinsics.areEqual(this.event_id, layoutOrientationData.event_id) && Intrinsics.areEqual(this.environment, layoutOrientationData.environment)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
