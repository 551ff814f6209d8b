/*
 * Gson-mapped login result holding a token, uid, detected MSISDN, circle, eapSim value, display
 * name and image URL. All are nullable strings read through getters. There is no declared
 * constructor, so instances come from the implicit no-argument one, and fields stay null until
 * Gson fills them from JSON. equals and hashCode cover all seven fields in declaration order, and
 * toString includes the token in its output.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class LoginEntity {
    /**
     * These JSON keys are camelCase, unlike the snake_case keys of the event classes, and must
     * match the incoming JSON names exactly or the field stays null.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("uid")
    private String uid;
    @SerializedName("msisdnDetected")
    private String msisdnDetected;
    @SerializedName("icrCircle")
    private String icrCircle;
    @SerializedName("eapSim")
    private String eapSim;
    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Only getters exist, and the fields are private with no setters, so after construction only
     * Gson's reflection assigns them.
     */
    public final String getEapSim() {
        return this.eapSim;
    }

    public final String getIcrCircle() {
        return this.icrCircle;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getMsisdnDetected() {
        return this.msisdnDetected;
    }

    public final String getName() {
        return this.name;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUid() {
        return this.uid;
    }

    /**
     * Seven-field fold: each step adds the field's hash, or 0 for null, to the running total and
     * multiplies by 31, and imageUrl is added last without the multiply. With only token "a", the
     * result is 97 times 31 to the sixth power, which wraps in int arithmetic.
     */
    public int hashCode() {
        String token = this.token;
        int imageUrlHash = 0;
        int tokenPart = (token != null ? token.hashCode() : 0) * 31;
        String uid = this.uid;
        int uidPart = (tokenPart + (uid != null ? uid.hashCode() : 0)) * 31;
        String msisdnDetected = this.msisdnDetected;
        int msisdnDetectedPart = (uidPart + (msisdnDetected != null ? msisdnDetected.hashCode() : 0)) * 31;
        String icrCircle = this.icrCircle;
        int icrCirclePart = (msisdnDetectedPart + (icrCircle != null ? icrCircle.hashCode() : 0)) * 31;
        String eapSim = this.eapSim;
        int eapSimPart = (icrCirclePart + (eapSim != null ? eapSim.hashCode() : 0)) * 31;
        String name = this.name;
        int namePart = (eapSimPart + (name != null ? name.hashCode() : 0)) * 31;
        String imageUrl = this.imageUrl;
        if (imageUrl != null) {
            imageUrlHash = imageUrl.hashCode();
        }
        return namePart + imageUrlHash;
    }

    public String toString() {
        return "LoginEntity(token=" + this.token + ", uid=" + this.uid + ", msisdnDetected=" + this.msisdnDetected + ", icrCircle=" + this.icrCircle + ", eapSim=" + this.eapSim + ", name=" + this.name + ", imageUrl=" + this.imageUrl + ")";
    }

    /**
     * The identity case returns true, and null or another type returns false. Otherwise all seven
     * fields must be null-safe equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LoginEntity) {
                LoginEntity loginEntity = (LoginEntity) obj;
                if (Intrinsics.areEqual(this.token, loginEntity.token) && Intrinsics.areEqual(this.uid, loginEntity.uid) && Intrinsics.areEqual(this.msisdnDetected, loginEntity.msisdnDetected) && Intrinsics.areEqual(this.icrCircle, loginEntity.icrCircle) && Intrinsics.areEqual(this.eapSim, loginEntity.eapSim) && Intrinsics.areEqual(this.name, loginEntity.name) && Intrinsics.areEqual(this.imageUrl, loginEntity.imageUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
