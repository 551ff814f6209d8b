package com.lanteza.gocoder.sdk.api.errors;

/**
 * Stand-in for the streaming SDK's error (the SDK is not served): a code and a description.
 */
public class WOWZError {
    private int errorCode;
    private String errorDescription;

    public WOWZError(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    protected WOWZError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * Copies another error; a null one gives an error with no code and no description.
     */
    public WOWZError(WOWZError other) {
        if (other != null) {
            this.errorCode = other.errorCode;
            this.errorDescription = other.errorDescription;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "Error " + errorCode + ": " + errorDescription;
    }
}
