/*
 * Thrown by the scanner when no default Bluetooth adapter exists.
 */
package com.daltanor.commonbluetooth.base.ble;

public class BleNotSupportedException extends Throwable {
    public BleNotSupportedException() {
        super();
    }
}
