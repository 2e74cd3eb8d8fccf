package com.daltanor.commonbluetooth.base.ble;

/**
 * Thrown by RazerBleAdapter.connectToDevice when no GATT link comes up within its tries.
 */
public class RazerBleDeviceFailedToConnectException extends Exception {
    public RazerBleDeviceFailedToConnectException() {
        super("Failed to connect to the device");
    }
}
