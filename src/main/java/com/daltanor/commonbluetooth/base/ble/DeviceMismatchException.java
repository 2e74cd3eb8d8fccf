package com.daltanor.commonbluetooth.base.ble;

public class DeviceMismatchException extends Exception {
    /**
     * Creates the exception with the given message.
     */
    public DeviceMismatchException(String message) {
        super(message);
    }

    /**
     * Creates the exception without a message.
     */
    public DeviceMismatchException() {
        this(null);
    }
}
