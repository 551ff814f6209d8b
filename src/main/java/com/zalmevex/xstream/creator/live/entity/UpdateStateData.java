/*
 * Gson request body carrying an event_id and an environment, both non-null and defaulting to "".
 * @Expose keeps both fields when Gson is set to serialize only exposed fields. equals and hashCode
 * compare and fold event_id, then environment.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateStateData {
    @Expose
    @SerializedName("event_id")
    private String event_id;
    @Expose
    @SerializedName("environment")
    private String environment;

    public UpdateStateData() {
        // Mask 3 blanks both arguments, giving ("", "").
        this(null, null, 3, null);
    }

    public int hashCode() {
        String event_id = this.event_id;
        int environmentHash = 0;
        // Example: event_id "a" (97) with environment "b" (98) yields 97*31 + 98 = 3105.
        int eventIdPart = (event_id != null ? event_id.hashCode() : 0) * 31;
        String environment = this.environment;
        if (environment != null) {
            environmentHash = environment.hashCode();
        }
        return eventIdPart + environmentHash;
    }

    public String toString() {
        return "UpdateStateData(event_id=" + this.event_id + ", environment=" + this.environment + ")";
    }

    /**
     * A null argument makes the check throw before either field is assigned.
     */
    public UpdateStateData(String event_id, String environment) {
        Intrinsics.checkParameterIsNotNull(event_id, "event_id");
        Intrinsics.checkParameterIsNotNull(environment, "environment");
        this.event_id = event_id;
        this.environment = environment;
    }

    // Arguments whose bit is set in mask take their default value.
    public UpdateStateData(String event_id, String environment, int mask, DefaultConstructorMarker marker) {
        // Defaults apply per bit, so mask 2 keeps the given event_id and sets environment to "".
        this((mask & 1) != 0 ? "" : event_id, (mask & 2) != 0 ? "" : environment);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateStateData) {
                UpdateStateData updateStateData = (UpdateStateData) obj;
                if (Intrinsics.areEqual(this.event_id, updateStateData.event_id) && Intrinsics.areEqual(this.environment, updateStateData.environment)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
