package com.tortebex.ocm.util;

/**
 * Checked exception that every layer of the app throws and wraps, so a failure keeps its cause.
 */
public class OcmException extends Exception {

    public OcmException(String message) {
        super(message);
    }

    public OcmException(String message, Throwable cause) {
        super(message, cause);
    }
}
