package com.telmelix.android.user.misc.exception;

/**
 * Thrown by APIThread when the device has no connection; it reaches the caller through onApiFail.
 */
public class NoInternetException extends Exception {

    public NoInternetException() {
        super("No internet");
    }
}
