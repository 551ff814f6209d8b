/*
 * Value type for a structured server error. Gson fills it from the JSON keys named on its fields,
 * or callers build it directly with all four texts. Equality and hash code cover all four fields
 * and treat null as a value of its own, so two errors with the same texts compare equal.
 */
package com.zalmevex.xstream.creator.network;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Atv error model
 */
public final class AtvError {

    /**
     * All-null error, which is also the result when Gson reads JSON that has none of the four
     * keys.
     */
    public AtvError() {
        this(null, null, null, null);
    }

    public final String getAppErrorMessage() {
        return this.appErrorMessage;
    }

    public AtvError(String errorCode, String errorTitle,
                    String appErrorTitle, String appErrorMessage) {
        this.errorCode = errorCode;
        this.errorTitle = errorTitle;
        this.appErrorTitle = appErrorTitle;
        this.appErrorMessage = appErrorMessage;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorTitle() {
        return this.errorTitle;
    }

    @SerializedName("appErrorTitle")
    private final String appErrorTitle;
    @SerializedName("appErrorMessage")
    private final String appErrorMessage;

    /**
     * The serialized key is lowercase errorcode, unlike the camelCase Java name.
     */
    @SerializedName("errorcode")
    private final String errorCode;


    @SerializedName("errortitle")
    private final String errorTitle;

    @Override
    public String toString() {
        return "AtvError(errorCode=" + this.errorCode + ", errorTitle=" + this.errorTitle + ", appErrorTitle=" + this.appErrorTitle + ", appErrorMessage=" + this.appErrorMessage + ")";
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain over errorCode, errorTitle, appErrorTitle and
        // appErrorMessage, with null counting as 0; four null fields hash to 0.
        int fieldHash = this.errorCode != null ? this.errorCode.hashCode() : 0;
        int result = fieldHash * 31;
        fieldHash = this.errorTitle != null ? this.errorTitle.hashCode() : 0;
        int next = (result + fieldHash) * 31;
        fieldHash = this.appErrorTitle != null ? this.appErrorTitle.hashCode() : 0;
        result = (next + fieldHash) * 31;
        fieldHash = this.appErrorMessage != null ? this.appErrorMessage.hashCode() : 0;
        return result + fieldHash;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference short-circuits to true; any non-AtvError, including null, gives
        // false.
        if (this != other) {
            if (other instanceof AtvError) {
                AtvError error = (AtvError) other;
                if (Intrinsics.areEqual(this.errorCode, error.errorCode) && Intrinsics.areEqual(this.errorTitle, error.errorTitle) && Intrinsics.areEqual(this.appErrorTitle, error.appErrorTitle) && Intrinsics.areEqual(this.appErrorMessage, error.appErrorMessage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
