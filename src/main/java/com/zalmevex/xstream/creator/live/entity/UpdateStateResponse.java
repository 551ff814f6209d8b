/*
 * Untyped Gson envelope with an err code, a msg text and an Object data field. Gson fills data
 * with whatever generic structure the JSON carries. All fields are nullable, and the no-argument
 * constructor leaves them null. Equality and hashing cover err, msg and data, using data's own
 * equals and hashCode.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateStateResponse {
    @SerializedName("data")
    private Object data;
    @SerializedName("err")
    private Integer err;
    @SerializedName("msg")
    private String msg;

    public UpdateStateResponse() {
        // Mask 7 covers all three arguments, each defaulting to null.
        this(null, null, null, 7, null);
    }

    public int hashCode() {
        Integer err = this.err;
        int dataHash = 0;
        // Example: err 2 with msg and data null gives 2*31*31 = 1922.
        int errPart = (err != null ? err.hashCode() : 0) * 31;
        String msg = this.msg;
        int msgPart = (errPart + (msg != null ? msg.hashCode() : 0)) * 31;
        Object data = this.data;
        if (data != null) {
            dataHash = data.hashCode();
        }
        return msgPart + dataHash;
    }

    public String toString() {
        return "UpdateStateModel(err=" + this.err + ", msg=" + this.msg + ", data=" + this.data + ")";
    }

    /**
     * No argument is checked, and null is accepted for each.
     */
    public UpdateStateResponse(Integer err, String msg, Object data) {
        this.err = err;
        this.msg = msg;
        this.data = data;
    }

    // Arguments whose bit is set in mask take their default value.
    public UpdateStateResponse(Integer err, String msg, Object data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : err, (mask & 2) != 0 ? null : msg, (mask & 4) != 0 ? null : data);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateStateResponse) {
                UpdateStateResponse updateStateResponse = (UpdateStateResponse) obj;
                if (Intrinsics.areEqual(this.err, updateStateResponse.err) && Intrinsics.areEqual(this.msg, updateStateResponse.msg) && Intrinsics.areEqual(this.data, updateStateResponse.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
