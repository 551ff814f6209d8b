/*
 * Gson request body holding a creator MSISDN and an environment string, with value equality over
 * both. The no-argument constructor goes through the mask constructor with mask 3, so both fields
 * default to the empty string rather than null.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContentRequestData {
    @SerializedName("creator_msisdn")
    private String creator_msisdn;
    @SerializedName("environment")
    private String environment;

    /**
     * Mask 3 sets bits 1 and 2, so both arguments are replaced by "" and the null placeholders
     * passed here are never stored.
     */
    public ContentRequestData() {
        this(null, null, 3, null);
    }

    public int hashCode() {
        String creator_msisdn = this.creator_msisdn;
        int environmentHash = 0;
        // With creator_msisdn "a" (97) and environment "b" (98), this gives 97*31 + 98 = 3105.
        int creatorMsisdnPart = (creator_msisdn != null ? creator_msisdn.hashCode() : 0) * 31;
        String environment = this.environment;
        if (environment != null) {
            environmentHash = environment.hashCode();
        }
        return creatorMsisdnPart + environmentHash;
    }

    public String toString() {
        return "ContentRequestData(creator_msisdn=" + this.creator_msisdn + ", environment=" + this.environment + ")";
    }

    /**
     * Both arguments are required non-null, and the checks throw before either field is assigned.
     */
    public ContentRequestData(String creator_msisdn, String environment) {
        Intrinsics.checkParameterIsNotNull(creator_msisdn, "creator_msisdn");
        Intrinsics.checkParameterIsNotNull(environment, "environment");
        this.creator_msisdn = creator_msisdn;
        this.environment = environment;
    }

    // Arguments whose bit is set in mask take their default value.
    public ContentRequestData(String creator_msisdn, String environment, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps creator_msisdn as passed and substitutes "" for environment.
        this((mask & 1) != 0 ? "" : creator_msisdn, (mask & 2) != 0 ? "" : environment);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContentRequestData) {
                ContentRequestData contentRequestData = (ContentRequestData) obj;
                if (Intrinsics.areEqual(this.creator_msisdn, contentRequestData.creator_msisdn) && Intrinsics.areEqual(this.environment, contentRequestData.environment)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
