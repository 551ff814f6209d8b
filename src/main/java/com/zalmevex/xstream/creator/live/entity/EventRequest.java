/*
 * Gson writes the two constructor values under the msisdn and otp keys. The class exposes no
 * getters, so it serves only as an outgoing body.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that verifies a login: the number the code was sent to and the code entered.
 */
public final class EventRequest {
    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("otp")
    private String otp;

    public EventRequest(String msisdn, String otp) {
        this.msisdn = msisdn;
        this.otp = otp;
    }
}
