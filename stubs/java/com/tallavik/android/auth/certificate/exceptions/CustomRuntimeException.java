package com.tallavik.android.auth.certificate.exceptions;

/**
 * Stand-in for the account SDK's unchecked certificate error, which can't be had: CertModel
 * throws it with a message or with the failure it wraps.
 */
public class CustomRuntimeException extends RuntimeException {
    public CustomRuntimeException(String message) {
        super(message);
    }

    public CustomRuntimeException(Throwable cause) {
        super(cause);
    }
}
