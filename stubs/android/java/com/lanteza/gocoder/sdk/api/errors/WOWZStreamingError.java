package com.lanteza.gocoder.sdk.api.errors;

/**
 * Stand-in for the streaming SDK's session errors (the SDK is not served), described by code.
 */
public class WOWZStreamingError extends WOWZError {

    public WOWZStreamingError(int errorCode) {
        super(errorCode, describe(errorCode));
    }

    private static String describe(int errorCode) {
        switch (errorCode) {
            case 3:
                return "The stream failed or was rejected by the server";
            case 9:
                return "The port number is not valid";
            case 48:
                return "Could not connect to the host";
            case 49:
                return "Sending to the server timed out";
            case 50:
                return "The server asked for authentication";
            case 57:
                return "The user name or password was refused";
            case 59:
                return "An unknown message arrived from the server";
            case 60:
                return "The connection URL is not valid";
            case 66:
                return "The stream could not be played";
            case 67:
                return "The stream could not be published";
            default:
                return "Streaming error";
        }
    }
}
