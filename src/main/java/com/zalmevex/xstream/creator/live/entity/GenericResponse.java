/*
 * Untyped Gson envelope with an err code, a msg text and a data field typed Object. Gson fills
 * data with generic values such as maps, lists, strings, doubles or booleans, depending on the
 * JSON. Equality and hashing cover all three fields and use data's own equals and hashCode. The
 * no-argument constructor leaves every field null.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenericResponse {
    @SerializedName("data")
    private Object data;
    @SerializedName("err")
    private Integer err;
    @SerializedName("msg")
    private String msg;

    public GenericResponse() {
        // Mask 7 marks all three arguments for their null default.
        this(null, null, null, 7, null);
    }

    public int hashCode() {
        Integer err = this.err;
        int dataHash = 0;
        int errPart = (err != null ? err.hashCode() : 0) * 31;
        String msg = this.msg;
        // Example: err 0 and msg "a" (97) give (0*31 + 97)*31 = 3007, plus 0 for a null data.
        int msgPart = (errPart + (msg != null ? msg.hashCode() : 0)) * 31;
        Object data = this.data;
        if (data != null) {
            dataHash = data.hashCode();
        }
        return msgPart + dataHash;
    }

    public String toString() {
        // Fields appear in the order err, msg, data.
        return "LayoutOrientationModel(err=" + this.err + ", msg=" + this.msg + ", data=" + this.data + ")";
    }

    /**
     * No argument is checked, so any of them may be null.
     */
    public GenericResponse(Integer err, String msg, Object data) {
        this.err = err;
        this.msg = msg;
        this.data = data;
    }

    // Arguments whose bit is set in mask take their default value.
    public GenericResponse(Integer err, String msg, Object data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : err, (mask & 2) != 0 ? null : msg, (mask & 4) != 0 ? null : data);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GenericResponse) {
                GenericResponse genericResponse = (GenericResponse) obj;
                if (Intrinsics.areEqual(this.err, genericResponse.err) && Intrinsics.areEqual(this.msg, genericResponse.msg) && Intrinsics.areEqual(this.data, genericResponse.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
