/*
 * Gson-mapped reply carrying a success flag and a message, and both take part in equality and
 * hashing.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class OtpResponseEntity {
    @SerializedName("message")
    private String message;
    /**
     * success is a primitive boolean, so a response without a success key reads as false rather
     * than null.
     */
    @SerializedName("success")
    private boolean success;

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    /**
     * success contributes 1 or 0 before the multiply. success true with a null message gives 31,
     * and success false with message "a" gives 97.
     */
    public int hashCode() {
        boolean success = this.success;
        int successPart = (success ? 1 : 0) * 31;
        String message = this.message;
        return successPart + (message != null ? message.hashCode() : 0);
    }

    public String toString() {
        return "OtpResponseEntity(success=" + this.success + ", message=" + this.message + ")";
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OtpResponseEntity) {
                OtpResponseEntity otpResponseEntity = (OtpResponseEntity) obj;
                // success is compared with == because it is primitive, while message uses
                // null-safe equality.
                if (this.success == otpResponseEntity.success && Intrinsics.areEqual(this.message, otpResponseEntity.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
