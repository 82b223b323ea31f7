/*
 * Runtime exception that carries either a numeric API error code or a free-text message, and turns
 * known codes into localized text through the app's string resources. The code constructor also
 * builds a hex message, so getMessage returns something for both the code and message
 * constructors, while the no-argument constructor leaves message null.
 */
package com.teldevio.android.api;

import android.content.Context;

import co.cloudman.android.app.R;

/**
 * Exception carrying an API error code or message.
 */
public class ApiException extends RuntimeException {
    /**
     * Stays at 0x8000 when the no-argument or message constructor is used; describeError then
     * reports it through the hex fallback.
     */
    public long errorCode = 0x8000;
    public String message;

    /**
     * Creates new exception with default error code.
     */
    public ApiException() {

    }

    /**
     * Creates new exception with specified error code.
     */
    public ApiException(long code) {
        errorCode = code;
        // Example: code 0x8003 yields the message "error code: 0x8003".
        message = "error code: 0x" + Long.toHexString(code);
    }

    /**
     * Creates new exception with specified message
     */
    public ApiException(String message) {
        this.message = message;
    }

    /**
     * Gets error description
     *
     * @param ctx - application context
     * @return String containing error description.
     */
    public String describeError(Context ctx) {
        // Only these four codes have localized text; any other code, including the default, falls
        // through to the hex string below.
        if (errorCode == 0x8001) {
            return ctx.getString(R.string.api_ERROR_CODE_NO_PRIVILEGES);
        } else if (errorCode == 0x8003) {
            return ctx.getString(R.string.api_ERROR_CODE_DEVICE_NOT_CONNECTED);
        } else if (errorCode == 0x8004) {
            return ctx.getString(R.string.api_ERROR_CODE_NOT_LOGGED_IN);
        } else if (errorCode == 0x8100) {
            return ctx.getString(R.string.api_ERROR_403_Service_Unavailable);
        }

        return "Error code: 0x" + Long.toHexString(errorCode);
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
