/*
 * Error value built through Companion.create. It keeps the AtvError and the title argument, and
 * getMessage returns that title. The static create variant works as a defaults helper: each set
 * bit in mask replaces one argument with the matching value from the ErrorType.
 */
package com.zalmevex.xstream.creator.network;

public final class ErrorDetails {

    public static final Companion companion = new Companion();

    public ErrorDetails(int code, String title, String message, String appMessage,
                        String appResolution, AtvError atvError) {
        this.atvError = atvError;
        this.message = title;
    }

    public final AtvError getAtvError() {
        return this.atvError;
    }

    private final AtvError atvError;

    public final String getMessage() {
        return this.message;
    }

    private final String message;

    public static final class Companion {

        /**
         * Takes code, title and message from the error type where the matching bit of mask is set.
         */
        public static ErrorDetails create(Companion companion, ErrorType errorType, int code,
                                          String title, String message, String appMessage,
                                          String appResolution, AtvError atvError, int mask, Object marker) {
            // Example: mask 10 sets bits 2 and 8, so GENERAL_ERROR supplies code 1 and message
            // "Please retry" while the caller's title is kept.
            return companion.create(errorType,
                    (mask & 2) != 0 ? errorType.getCode() : code,
                    (mask & 4) != 0 ? errorType.getTitle() : title,
                    (mask & 8) != 0 ? errorType.getMessage() : message,
                    appMessage, appResolution, atvError);
        }

        public ErrorDetails create(ErrorType errorType, int code, String title,
                                   String message, String appMessage,
                                   String appResolution, AtvError atvError) {
            return new ErrorDetails(code, title, message, appMessage, appResolution, atvError);
        }

        private Companion() {}
    }

    /**
     * Defaults read by the mask-based create: a numeric code plus title and message texts for each
     * kind.
     */
    public enum ErrorType {
        ERROR_NETWORK_ERROR(0, "", "Please retry"),
        GENERAL_ERROR(1, "", "Please retry");

        private final int code;
        private final String title;
        private final String message;

        ErrorType(int code, String title, String message) {
            this.code = code;
            this.title = title;
            this.message = message;
        }

        public final int getCode() {
            return this.code;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getMessage() {
            return this.message;
        }
    }
}
