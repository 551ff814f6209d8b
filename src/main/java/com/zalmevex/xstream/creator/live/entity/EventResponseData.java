/*
 * Gson envelope for an event lookup, holding an integer err code, a msg text and an EventResult
 * payload that in turn holds a ContentEntity. All three fields are nullable with no checks, and
 * the no-argument constructor leaves them null through mask 7. equals and hashCode cover all
 * three. EventResult defines neither method, so data compares by identity: two responses with
 * separately parsed but identical payloads are unequal.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventResponseData {
    @SerializedName("data")
    private EventResult data;
    @SerializedName("err")
    private Integer err;
    @SerializedName("msg")
    private String msg;

    public EventResponseData() {
        // Mask 7 sets bits 1, 2 and 4, so all three arguments default to null.
        this(null, null, null, 7, null);
    }

    /**
     * Returns null when the JSON lacks a data key or the object was built with defaults, so
     * callers must check before reading the event.
     */
    public final EventResult getData() {
        return this.data;
    }

    public final Integer getErr() {
        return this.err;
    }

    /**
     * The fold order is err, msg, data, which differs from the declaration order. Example: err 1
     * with msg and data null gives 1*31*31 = 961.
     */
    public int hashCode() {
        Integer err = this.err;
        int dataHash = 0;
        int errPart = (err != null ? err.hashCode() : 0) * 31;
        String msg = this.msg;
        int msgPart = (errPart + (msg != null ? msg.hashCode() : 0)) * 31;
        EventResult data = this.data;
        if (data != null) {
            dataHash = data.hashCode();
        }
        return msgPart + dataHash;
    }

    public String toString() {
        return "EventResponseData(err=" + this.err + ", msg=" + this.msg + ", data=" + this.data + ")";
    }

    public EventResponseData(Integer err, String msg, EventResult data) {
        this.err = err;
        this.msg = msg;
        this.data = data;
    }

    // Arguments whose bit is set in mask take their default value.
    public EventResponseData(Integer err, String msg, EventResult data, int mask, DefaultConstructorMarker marker) {
        // Every default is null, so this has the same effect as passing null for each argument
        // whose bit is set.
        this((mask & 1) != 0 ? null : err, (mask & 2) != 0 ? null : msg, (mask & 4) != 0 ? null : data);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EventResponseData) {
                EventResponseData eventResponseData = (EventResponseData) obj;
                if (Intrinsics.areEqual(this.err, eventResponseData.err) && Intrinsics.areEqual(this.msg, eventResponseData.msg) && Intrinsics.areEqual(this.data, eventResponseData.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
