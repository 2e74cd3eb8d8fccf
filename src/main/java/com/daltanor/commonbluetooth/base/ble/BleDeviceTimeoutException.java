/*
 * Exception type signalling that a device operation exceeded its time limit.
 */
package com.daltanor.commonbluetooth.base.ble;

import java.util.concurrent.TimeoutException;

public class BleDeviceTimeoutException extends TimeoutException {
    public BleDeviceTimeoutException(String message) {
        super(message);
    }
}
