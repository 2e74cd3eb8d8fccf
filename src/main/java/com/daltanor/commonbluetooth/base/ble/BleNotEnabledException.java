/*
 * Thrown by the scanner when the Bluetooth adapter exists but is disabled.
 */
package com.daltanor.commonbluetooth.base.ble;

public class BleNotEnabledException extends Throwable {
    public BleNotEnabledException() {
        super();
    }
}
