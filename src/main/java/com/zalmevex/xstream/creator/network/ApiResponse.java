/*
 * Wraps the outcome of one Retrofit call, either a Response or a thrown Throwable, into one object
 * with status code, body, message and parsed error. A 2xx response keeps the body and leaves
 * message and error null. Any other code keeps the raw error text as message and tries to read it
 * as a JSON AtvError. A failure without a response becomes code 500, with the throwable's message
 * copied into the error's text fields. The link header is parsed into a map from rel to URL.
 */
package com.zalmevex.xstream.creator.network;

import android.util.ArrayMap;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public final class ApiResponse<T> {
    private final T data;
    private final int code;
    private final String message;
    private final Map<String, String> links;
    private final AtvError error;

    public final T getData() {
        return this.data;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean isSuccessful() {
        // Inclusive 2xx range: 200 and 299 pass, while 199 and 300 fail.
        return 200 <= this.code && 299 >= this.code;
    }

    public final AtvError getError() {
        return this.error;
    }

    public ApiResponse(Throwable error) {
        this.code = 500;
        this.data = null;
        this.message = error.getMessage();
        this.links = new LinkedHashMap<>();
        String text = this.message == null ? "" : this.message;
        // Example: an exception with message "timeout" gives errorCode "500" and "timeout" in
        // errorTitle, appErrorTitle and appErrorMessage. A null message becomes empty text.
        this.error = new AtvError("" + this.code, text, text, text);
    }

    public ApiResponse(Response<T> response) {
        this.code = response.code();
        this.data = response.body();
        String errorBody = null;
        if (this.isSuccessful()) {
            this.message = null;
            this.error = null;
        } else {
            if (response.errorBody() != null) {
                try {
                    // A read failure is only printed and leaves errorBody null.
                    errorBody = response.errorBody().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A null or blank body falls back to response.message(), so message is always taken from one
            // of the two.
            if (errorBody != null) {
                if (errorBody.trim().length() == 0) {
                    errorBody = response.message();
                }
            } else {
                errorBody = response.message();
            }

            this.message = errorBody;
            AtvError parsed = null;
            try {
                parsed = new com.google.gson.Gson().fromJson(this.message, AtvError.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                // Plain text or markup is no structured error: error stays null, message holds it.
            }
            this.error = parsed;
        }

        String linkHeader = response.headers().get("link");
        if (linkHeader == null) {
            this.links = new LinkedHashMap<>();
        } else {
            Map<String, String> parsedLinks = new ArrayMap<>();
            Matcher matcher = LINK_PATTERN.matcher(linkHeader);

            while(matcher.find()) {
                if (matcher.groupCount() == 2) {
                    // For a header such as <a>; rel="next", group 1 is a and group 2 is next, so
                    // the map gets next mapped to a. LINK_PATTERN always has two groups, so every
                    // match is stored, and a repeated rel keeps the last URL.
                    parsedLinks.put(matcher.group(2), matcher.group(1));
                }
            }
            this.links = parsedLinks;
        }
    }

    public static final class Companion {

        private Companion() {}
    }

    private static final Pattern LINK_PATTERN;
    private static final Pattern PAGE_PATTERN;

    static {
        new Companion();
        LINK_PATTERN = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"");
        PAGE_PATTERN = Pattern.compile("page=(\\d)+");
    }
}
