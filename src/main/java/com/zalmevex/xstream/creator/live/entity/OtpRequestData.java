/*
 * Gson request body for an OTP message, holding the target msisdn and the message text. Fields are
 * declared msgTxt first, but the constructors, hashCode and toString treat msisdn first. The
 * no-argument constructor gives an empty msisdn and the default message text.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OtpRequestData {
    @SerializedName("msgTxt")
    private String msgTxt;
    @SerializedName("msisdn")
    private String msisdn;

    public OtpRequestData() {
        // Mask 3 yields msisdn "" and the fixed default message text.
        this(null, null, 3, null);
    }

    public int hashCode() {
        String msisdn = this.msisdn;
        int msgTxtHash = 0;
        // Example: msisdn "a" (97) with msgTxt "b" (98) gives 97*31 + 98 = 3105.
        int msisdnPart = (msisdn != null ? msisdn.hashCode() : 0) * 31;
        String msgTxt = this.msgTxt;
        if (msgTxt != null) {
            msgTxtHash = msgTxt.hashCode();
        }
        return msisdnPart + msgTxtHash;
    }

    public String toString() {
        return "OtpRequestData(msisdn=" + this.msisdn + ", msgTxt=" + this.msgTxt + ")";
    }

    /**
     * Both arguments must be non-null, or the check throws.
     */
    public OtpRequestData(String msisdn, String msgTxt) {
        Intrinsics.checkParameterIsNotNull(msisdn, "msisdn");
        Intrinsics.checkParameterIsNotNull(msgTxt, "msgTxt");
        this.msisdn = msisdn;
        this.msgTxt = msgTxt;
    }

    // Arguments whose bit is set in mask take their default value.
    public OtpRequestData(String msisdn, String msgTxt, int mask, DefaultConstructorMarker marker) {
        // The default message keeps the literal {OTP} token, and this class stores it unchanged
        // without any substitution.
        this((mask & 1) != 0 ? "" : msisdn, (mask & 2) != 0 ? "Use {OTP} as your login OTP. OTP is confidential" : msgTxt);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OtpRequestData) {
                OtpRequestData otpRequestData = (OtpRequestData) obj;
                if (Intrinsics.areEqual(this.msisdn, otpRequestData.msisdn) && Intrinsics.areEqual(this.msgTxt, otpRequestData.msgTxt)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
